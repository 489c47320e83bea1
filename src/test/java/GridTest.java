/*
 * Checks that a Grid with three lines per direction, spaced 0.5 apart, yields twelve line vertices
 * in the y = 0 plane, all coloured green.
 */
import static org.junit.Assert.assertEquals;

import javax.media.j3d.LineArray;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

import org.junit.Test;

public class GridTest
{
  @Test
  public void linesSpanTheGridInThePlaneYZeroInOneColour()
  {
    Color3f green = new Color3f(0.0f, 1.0f, 0.0f);
    LineArray lines = (LineArray) new Grid(3, 0.5f, green).getGeometry();
    // Two endpoints per line, three lines along x plus three along z, gives 12.
    assertEquals(12, lines.getVertexCount());

    float h = 0.5f;  // (3-1)*0.5/2
    Point3f p = new Point3f();
    Color3f c = new Color3f();
    for (int i = 0; i < 3; i++)
    {
      // With h = 0.5, the offset at runs -0.5, 0, 0.5, so vertices 0 to 5 lie on lines parallel to
      // x at those z values and vertices 6 to 11 on lines parallel to z at those x values.
      float at = -h + i*0.5f;
      lines.getCoordinate(2*i, p);
      assertEquals(new Point3f(-h, 0.0f, at), p);
      lines.getCoordinate(2*i+1, p);
      assertEquals(new Point3f(h, 0.0f, at), p);
      lines.getCoordinate(2*i+6, p);
      assertEquals(new Point3f(at, 0.0f, -h), p);
      lines.getCoordinate(2*i+7, p);
      assertEquals(new Point3f(at, 0.0f, h), p);
    }
    for (int i = 0; i < 12; i++)
    {
      lines.getColor(i, c);
      assertEquals(green, c);
    }
  }
}
