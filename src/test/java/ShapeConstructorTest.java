/*
 * Builds a two-triangle quad through GeometryInfo, normal generation and stripification, then
 * hands the resulting arrays to ShapeConstructor. It then moves one point in the caller's own
 * array and checks that updateArray makes the displayed geometry follow it. It also checks that
 * the shape shows the constructor's geometry object.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import com.sun.j3d.utils.geometry.Stripifier;

import javax.media.j3d.Geometry;
import javax.media.j3d.IndexedTriangleStripArray;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;

import org.junit.Test;

public class ShapeConstructorTest
{
  @Test
  public void updateArrayPushesPointsMovedInPlaceIntoTheSharedArray()
  {
    // The quad as Transparent builds it.
    GeometryInfo gm = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
    gm.setCoordinates(new float[] {-1, -1, 0, 1, -1, 0, -1, 1, 0, 1, 1, 0});
    gm.setCoordinateIndices(new int[] {0, 3, 2, 0, 1, 3});
    gm.setTextureCoordinates2(new float[] {0, 0, 1, 0, 1, 1, 0, 1});
    gm.setTextureCoordinateIndices(new int[] {0, 2, 3, 0, 1, 2});
    // Normals are generated before stripifying so that getNormals and getNormalIndices have arrays
    // to pass on, and stripify supplies the counts that getStripCounts returns.
    new NormalGenerator().generateNormals(gm);
    new Stripifier().stripify(gm);

    Point3f[] vertices = gm.getCoordinates();
    ShapeConstructor constructor = new ShapeConstructor(vertices, gm.getCoordinateIndices(),
        gm.getNormals(), gm.getNormalIndices(), (TexCoord2f[]) gm.getTextureCoordinates(),
        gm.getTextureCoordinateIndices(), gm.getStripCounts());

    // Only the array element is changed, with no setter called, so the displayed coordinate can
    // match only if updateArray reads this same array.
    vertices[1].z = 2.0f;
    constructor.updateArray();

    Geometry shown = constructor.getShape().getGeometry();
    Point3f p = new Point3f();
    ((IndexedTriangleStripArray) shown).getCoordinate(1, p);
    assertEquals(vertices[1], p);
    // assertSame requires the shape to hold the very geometry object the constructor returns, not
    // an equal one.
    assertSame(constructor.getGeometry(), shown);
  }
}
