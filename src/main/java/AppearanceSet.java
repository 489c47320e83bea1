/**
 * A set of appearances for the scene's shapes. Grid keeps a reference of this type.
 */
public class AppearanceSet
{
}
