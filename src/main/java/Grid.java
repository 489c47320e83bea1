import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

/**
 * Square grid of lines lying in the plane y = height.
*/
public class Grid extends Shape3D
{ 
    private Appearance gridAppearance;
    private static AppearanceSet appearanceSet;
    private float nodeDistance;
    private int n;
    private static final float height = 0.0f;


 /**
  * Builds n lines parallel to x and n lines parallel to z, each 2h long and centred on the origin.
  * For example, n = 100 and d = 0.25 give h = 12.375.
  */
 public Grid(int n, float d, Color3f col)
 {
   
   // 'n' : number of grid points per line
   // 'd' : distance between grid points
   // h   : half length

   float h = (n-1)*d/2.0f;

   System.out.println("n = "+n+" d = "+d+" h = "+h);
   // construct 4n vertices
   Point3f[] grid = new Point3f[4*n];
   // Slots 0..2n-1 hold the lines at constant z, and slots 2n..4n-1 hold the lines at constant x.
   // A LineArray joins each even vertex to the next odd one.
   for (int i = 0; i < n; ++i)
   {
     grid[2*i] =       new Point3f(-h,  height, -h + i*d); 
     grid[2*i+1] =     new Point3f( h,  height, -h + i*d);
     grid[2*i+2*n] =   new Point3f(-h + i*d, height, -h); 
     grid[2*i+1+2*n] = new Point3f(-h + i*d, height,  h);
   }

   Color3f grayColor = new Color3f(0.0f,0.0f,0.0f);
   Color3f purpleColor = new Color3f(0.4f,0.0f,0.4f);
   // Every vertex takes the same colour, so the whole grid draws in one colour.
   Color3f[] color = new Color3f[4*n];
   for (int i = 0; i < 4*n; ++i)
   {
     color[i] = col;
   }

   // The vertex count 4n must be even and must match the size of both arrays set below.
   LineArray l =  new LineArray(4*n, 
				GeometryArray.COORDINATES | GeometryArray.COLOR_3);
   l.setCoordinates(0,grid);
   l.setColors(0,color);
   setGeometry(l);

 } // Grid
}  // Grid
