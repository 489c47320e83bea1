/*
 * Wraps vertex, normal and 2D texture-coordinate arrays and their index arrays into one Java 3D
 * indexed triangle-strip geometry. The constructor fills the geometry once. getGeometry and
 * updateArray push the current vertex and normal arrays back into it, and getShape wraps it in a
 * new Shape3D.
 */
import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.IndexedTriangleStripArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;
import javax.vecmath.Vector3f;

public class ShapeConstructor {

  private IndexedTriangleStripArray indexedStripArray; 
  private Appearance app;
  /**
   * vertices and initVertices start out holding the very same Point3f objects, so editing a point
   * in place changes what both arrays see.
   */
  private Point3f [] initVertices,vertices;
  private int [] vertices_indices;
  private Color3f [] colors;
  private int [] colors_indices;
  private Vector3f [] initNormals,normals;
  private int [] normals_indices;
  private TexCoord2f [] texels;
  private int [] texture_indices;
  private int [] stripCounts;
  private GeometryArray geometryArray;
  Shape3D shape; 


  /**
   * The length of verts_i sets both the vertex count and the index count of the strip array, so
   * norms_i and tex_i need at least that many entries, and the entries of sc split that many
   * indices into strips.
   */
  public ShapeConstructor(Point3f [] verts, int [] verts_i,
			  Vector3f [] norms, int [] norms_i,
			  TexCoord2f [] texels, int [] tex_i, int [] sc)
  {

   int num_verts = verts.length;
   int num_norms = norms.length;
   int num_indices = verts_i.length;

   initVertices = new Point3f[num_verts];
   vertices = new Point3f[num_verts];
   vertices_indices = verts_i;

   for (int i = 0; i < verts.length; i++)
   {
      vertices[i] = verts[i];
      initVertices[i] = verts[i];
   }


   this.texels = texels;
   texture_indices = tex_i;
   
   initNormals = new Vector3f[num_norms];
   normals = new Vector3f[num_norms];
   normals_indices = norms_i;

   System.out.println("norms.length = "+norms.length);
   for (int i = 0; i < norms.length; i++)
   {
      normals[i] = norms[i];
      initNormals[i] = norms[i];
   }

   stripCounts =  sc;
    

   System.out.println("num_counts = "+num_indices);
   // With strip counts {4}, four indices would draw two triangles sharing an edge.
   indexedStripArray = new IndexedTriangleStripArray(num_indices, 
                     GeometryArray.COORDINATES  | GeometryArray.NORMALS |
                     GeometryArray.TEXTURE_COORDINATE_2,
                     num_indices, stripCounts);
			
   // The write capabilities let getGeometry and updateArray replace coordinates and normals after
   // the geometry is live or compiled, and the intersect capability allows picking.
   indexedStripArray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
   indexedStripArray.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
   indexedStripArray.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
   indexedStripArray.setCapability(GeometryArray.ALLOW_COLOR_WRITE);
   indexedStripArray.setCapability(GeometryArray.ALLOW_INTERSECT);

   indexedStripArray.setCoordinates(0,vertices); 
   indexedStripArray.setCoordinateIndices(0, vertices_indices); 
   indexedStripArray.setNormals(0, normals);
   indexedStripArray.setNormalIndices(0, normals_indices);
   indexedStripArray.setTextureCoordinates(0, 0, texels);
   indexedStripArray.setTextureCoordinateIndices(0, texture_indices);

  
  }


  // ---------------------------------------------------
  // set and get methods
  // ---------------------------------------------------
  public IndexedTriangleStripArray getGeometry() { 
   // Reloading both arrays copies any in-place edits into the geometry before handing it out.
   indexedStripArray.setCoordinates(0,vertices);
   indexedStripArray.setNormals(0, normals);
   return indexedStripArray; 
  }


 
  /**
   * Each call makes a new Shape3D around the same geometry object, so geometry changes show in
   * every shape made here.
   */
  public Shape3D getShape() { 
   return new Shape3D(indexedStripArray); 
  }


  /**
   * Same refresh as getGeometry, without returning the geometry.
   */
  public void updateArray()
  {
   indexedStripArray.setCoordinates(0,vertices);
   indexedStripArray.setNormals(0, normals);
  }


}// ShapeConstructor
