/*
 * Builds a spinning two-sided textured rectangle above a grid and shows it in a Java 3D universe.
 * The texture takes its RGB from one image and its alpha from a second image. createSceneGraph
 * merges the two images into RGBA bytes and makes a texture from them. It builds the front and
 * back quads through GeometryInfo, normal generation, stripifying and ShapeConstructor, and gives
 * both quads one blended appearance. It then adds lights, the grid, a background and a rotation
 * behaviour. The constructor attaches the scene to a canvas, and main also prints a table of
 * LumToAlpha values before opening the window.
 */
import com.sun.j3d.utils.applet.MainFrame;
import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import com.sun.j3d.utils.geometry.Stripifier;
import com.sun.j3d.utils.image.TextureLoader;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;

import javax.media.j3d.Alpha;
import javax.media.j3d.AmbientLight;
import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Light;
import javax.media.j3d.Material;
import javax.media.j3d.RotationInterpolator;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Texture;
import javax.media.j3d.Texture2D;
import javax.media.j3d.TextureAttributes;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;
import javax.vecmath.Vector3f;

/**
* This is a test to see if transparency is working with an RGB texture
* image with an alpha channel.
*/

public class Transparent extends Applet
{

 /**
  * Maps a luminance in [0,1] to an alpha of 0 to 255 through the raised cosine
  * 0.5+0.5·cos(π+π·lum), which runs from 0 at lum 0 to 1 at lum 1, followed by a square root
  * (gamma 0.5). For lum 0.5, cos(1.5π) is 0, giving 0.5^0.5 ≈ 0.707 and alpha 180. Values below 0
  * give 0 and values above 1 give 255.
  */
 public int LumToAlpha(double lum)
 {
  // With epsilon at zero, the clamps apply only outside [0,1] and the divisor 1-2*epsilon is
  // exactly 1.
  double epsilon = .0000,gamma = .5;
  int alph=-1;

  if (lum < epsilon) alph=0;
  else if (lum > 1.0-epsilon) alph=255;
  else 
  {
   alph = (int) (Math.pow((.5+.5*Math.cos(Math.PI+Math.PI*(((lum-epsilon))/(1-2*epsilon)))),
				gamma) * 255);
  }

    return alph;
  }


  /**
   * Loads both images by name and returns a compiled root. After compiling, only nodes with
   * capabilities set, such as spinGroup's transform and the shapes' appearances, can still change.
   */
  public BranchGroup createSceneGraph(String textureImageName, String alphaImageName)
   {
       // create branch group
       Color3f directionalColor = new Color3f(0.7f, 0.7f, 0.7f);
       Color3f directionalColor2 = new Color3f(0.7f, 0.7f, 0.35f);
       Vector3f lightDirection = new Vector3f(-1.0f, -1.0f, -1.0f);
       Vector3f lightDirection2 = new Vector3f(0.0f, 0.0f, 1.0f);
       Color3f ambientColor = new Color3f(1.0f, 1.0f, 1.0f);

       // create texture
       Button b = new Button();
       // The Button only serves as the AWT image observer that TextureLoader takes.
       TextureLoader texloader = new 
        TextureLoader(textureImageName,"RGB",b);

       BufferedImage textureImage = texloader.getImage().getImage();
       // getRGB returns packed default-ARGB ints, so the default RGB color model unpacks their
       // channels.
       ColorModel cm = ColorModel.getRGBdefault();
   
       int texture_width = textureImage.getWidth();
       int texture_height = textureImage.getHeight();

       System.out.println("image width = "+texture_width+" ,image height = "+
			texture_height);

	
       DataBuffer db = textureImage.getRaster().getDataBuffer();

       // read and manipulate byte data for image
       int [] textureImgData = textureImage.getRGB(0,0,texture_width,texture_height,null,0,
			texture_width); // array = width * height
       // One int per pixel in row-major order, so NumPixels equals texture_width*texture_height.
       int NumPixels = textureImgData.length;
       // 65025 is 255 squared, so three of them is the squared length of a white (255,255,255)
       // vector. The alpha computed below is therefore 0 for black and 255 for white.
       long ColorScale = 3*65025;


       // load another image file data for an alpha channel

       TextureLoader texloader2 = new 
        TextureLoader(alphaImageName,"RGB",new Button());

       BufferedImage alphaImage = texloader2.getImage().getImage();
       ColorModel cm2 = ColorModel.getRGBdefault();

       int A_width = alphaImage.getWidth();
       int A_height = alphaImage.getHeight();

       System.out.println("Alpha width = "+A_width+" ,Alpha height = "+A_height);

       // read and manipulate byte data for alpha image
  
       int [] alphaData = alphaImage.getRGB(0,0,A_width,A_height,null,0,A_width);
       int r1,g1,b1;
       int alph=0;
 
    
      // create Buffered Image with an alph channel

      int width = texture_width;
      int height = texture_height;  
		   
      ColorSpace cs = ColorSpace.getInstance(ColorSpace.CS_sRGB);
      int [] nBits = new int[] { 8,8,8,8};

      // Four 8-bit bands with alpha, stored as bytes. The compatible raster interleaves each pixel
      // as R, G, B, A, which is the layout the loop writes at offset i*4.
      ColorModel cModel = new ComponentColorModel(cs,nBits,true,true,
		Transparency.TRANSLUCENT,DataBuffer.TYPE_BYTE);
    
      WritableRaster dataModel = cModel.createCompatibleWritableRaster(width,height);
      BufferedImage imgData = new BufferedImage(cModel, dataModel,false,null);

      byte[] byteData;
      // byteData is the raster's own backing array, width*height*4 bytes long, so writing into it
      // changes imgData directly.
      byteData = ((DataBufferByte)dataModel.getDataBuffer()).getData();

  
      int index;
      int ext;

      System.out.println("byteData size = "+byteData.length);
      // remap RGB Texture Image with Alpha Image
      for (int i = 0; i < NumPixels; i++)
	{
         // For pixel i, the row i/width and the column i%width are scaled to the alpha image's
         // grid, multiplying before dividing in integer arithmetic. For example, with a 256×256
         // texture and a 128×128 alpha image, i=513 (row 2, column 1) reads alpha row 1, column 0,
         // which is index 128.
         ext = textureImgData[i];
         // read RGB from texture image
         r1 = cm.getRed(ext);
         g1 = cm.getGreen(ext);
         b1 = cm.getBlue(ext);

         // read RGB from Alpha image, at the same place scaled to its size
         ext = alphaData[i/width*A_height/height*A_width + i%width*A_width/width];
         // Pure red (255,0,0) gives sqrt(65025/195075)·255 = sqrt(1/3)·255 ≈ 147, and mid-gray
         // gives about half of 255.
         int Ar = cm2.getRed(ext);
         int Ag = cm2.getGreen(ext);
         int Ab = cm2.getBlue(ext);

         // alpha is the normalized magnitude of the alpha image's RGB vector
         alph = (int) (Math.sqrt((float)(Ar*Ar + Ag*Ag + Ab*Ab)/ColorScale)*255);

         // The byte casts keep the low 8 bits, so samples above 127 read as negative in Java but
         // hold the intended unsigned values.
         index = i*4;
         byteData[index] = (byte) r1;
         byteData[index + 1] = (byte) g1;
         byteData[index + 2] = (byte) b1;
         byteData[index + 3] = (byte) alph;
	}


	
     ImageComponent2D myImage = new 
	ImageComponent2D(ImageComponent2D.FORMAT_RGBA,width,height);
     myImage.set(imgData); 

     // A single-level texture the size of the source image, filled from the merged RGBA image.
     Texture map = new Texture2D(Texture.BASE_LEVEL,Texture.RGBA,width,height);
     map.setImage(0,myImage);
     map.setEnable(true);
     map.setMinFilter(Texture.NICEST);
     map.setMagFilter(Texture.NICEST);
     map.setMipMapMode(Texture.BASE_LEVEL);
	
  // inspect image data
  	System.out.println("array size = "+textureImgData.length);
        // Diagnostic output comparing the source image buffer's data type with the DataBuffer type
        // constants.
        System.out.println("data type = "+ db.getDataType());
        System.out.println("TYPE_BYTE = "+ db.TYPE_BYTE);
        System.out.println("TYPE_DOUBLE = "+ db.TYPE_DOUBLE);
        System.out.println("TYPE_FLOAT = "+ db.TYPE_FLOAT);
        System.out.println("TYPE_INT = "+ db.TYPE_INT);
        System.out.println("TYPE_SHORT = "+ db.TYPE_SHORT);
        System.out.println("TYPE_UNDEFINED = "+ db.TYPE_UNDEFINED);
        System.out.println("TYPE_USHORT = "+ db.TYPE_USHORT);

	System.out.println("data bank number = "+ db.getNumBanks());
	System.out.println("data size = "+ db.getSize());
	
     BranchGroup objRoot = new BranchGroup();

     // The rotator rewrites this transform every frame, which the write capability permits after
     // compile.
     TransformGroup spinGroup = new TransformGroup();
     spinGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
     objRoot.addChild(spinGroup);

     TransformGroup spinGroup2 = new TransformGroup();
     spinGroup2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

     //-------------------------------------------------------------------------
     // create geometry-----------------------------------------------------
      float heightX =  1.60f * texture_width / 256f;
      // The half extents scale with the image, keeping the quad's aspect ratio equal to the
      // image's. A 256-pixel side spans 1.6 units on each side of the origin, and a 512-pixel side
      // spans 3.2.
      float heightY = 1.60f *  texture_height / 256f;

      // create an indexed triangle array for the front side
	   float vertexArray_ref[]= {
		-heightX, -heightY, 0.0f,
                heightX, -heightY, 0.0f,
		-heightX, heightY, 0.0f,
                heightX, heightY, 0.0f};

	   // Texels for the bottom-left, bottom-right, top-right and top-left corners of the image, in
	   // that order.
	   float texArray_ref[]= {
		0.0f, 0.0f,
		1.0f, 0.0f,
		1.0f, 1.0f,
		0.0f, 1.0f};
	
	    // The corner vertices are 0 bottom-left, 1 bottom-right, 2 top-left and 3 top-right. The
	    // two triangles 0-3-2 and 0-1-3 both wind counter-clockwise seen from +z. The texture
	    // indices give the matching texel for each corner, so vertex 3 takes texel 2 (1,1) and
	    // vertex 2 takes texel 3 (0,1).
	    int vertexArray_i_ref[] = {0, 3, 2, 0, 1, 3};
	    int texArray_i_ref[] = {0, 2, 3, 0, 1, 2};

	    // Now use General Geometry Info to manipulate data
            GeometryInfo gm = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);

	    gm.setCoordinates(vertexArray_ref);
	    gm.setCoordinateIndices(vertexArray_i_ref);
	    gm.setTextureCoordinates2(texArray_ref);
	    gm.setTextureCoordinateIndices(texArray_i_ref);

	    // Normals are generated first, then the triangles are turned into triangle strips. The
	    // arrays read back below are therefore strip data with strip counts, which is the form
	    // ShapeConstructor's strip array expects.
	    NormalGenerator normalGen = new NormalGenerator();
	    normalGen.generateNormals(gm);

	    Stripifier stripper = new Stripifier();
	    stripper.stripify(gm);

	    // The loops below print each array read back from the stripified GeometryInfo.
	    Point3f [] vertices = gm.getCoordinates();
	    for (int i = 0; i < vertices.length; i++)
		{
	    	 System.out.println ("vertices["+i+"] = "+vertices[i]);
		}

	  
	    int [] vertices_indices = gm.getCoordinateIndices();
	    for ( int i = 0; i < vertices_indices.length; i++)
		{
	    	 System.out.println ("vertices indices["+i+"] = "+vertices_indices[i]);
		}

	    Vector3f [] normals = gm.getNormals();
	    for (int i = 0; i < normals.length; i++)
		{
	    	 System.out.println ("normals["+i+"] = "+normals[i]);
		}

	    int [] normals_indices = gm.getNormalIndices();
	    for ( int i = 0; i < normals_indices.length; i++)
		{
	    	 System.out.println ("normal indices["+i+"] = "+normals_indices[i]);
		}

	    int [] stripCounts = gm.getStripCounts();
	    for ( int i = 0; i < stripCounts.length; i++)
		{
	    	 System.out.println ("strip counts["+i+"] = "+stripCounts[i]);
		}

	   
	    // The cast matches the 2D texture coordinates set above.
	    TexCoord2f [] texels = (TexCoord2f []) gm.getTextureCoordinates();
	    for (int i = 0; i < texels.length; i++)
		{
	    	 System.out.println ("textures coord["+i+"] = "+texels[i]);
		}
	    int [] texture_indices = gm.getTextureCoordinateIndices();
	    for ( int i = 0; i < texture_indices.length; i++)
		{
	    	 System.out.println ("textures indices["+i+"] = "+texture_indices[i]);
		}
   
          gm.getGeometryArray();

          // ShapeConstructor sizes its strip array from vertices_indices.length.
          ShapeConstructor shapeConstructor = new ShapeConstructor(vertices,vertices_indices,
		normals,normals_indices,texels,texture_indices,stripCounts);
	  Shape3D shape = shapeConstructor.getShape();
          // Lets the appearance be set after the scene graph is compiled.
          shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);

      // create an array of geometry for back side
	   float vertexArray2_ref[]= {
		-heightX, -heightY, 0.0f,
                heightX, -heightY, 0.0f,
		-heightX, heightY, 0.0f,
                heightX, heightY, 0.0f};

	   float texArray2_ref[]= {
		0.0f, 0.0f,
		1.0f, 0.0f,
		1.0f, 1.0f,
		0.0f, 1.0f};
	
	    // Same quad and winding as the front. flipGroup turns it π about y, so its front face
	    // points to -z and covers the view from behind, where Java 3D's default back-face culling
	    // hides the front quad.
	    int vertexArray2_i_ref[] = {0, 3, 2, 0, 1, 3};
	    int texArray2_i_ref[] = {0, 2, 3, 0, 1, 2};

	    // Now use General Geometry Info to manipulate data
            GeometryInfo gm2 = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);

	    gm2.setCoordinates(vertexArray2_ref);
	    gm2.setCoordinateIndices(vertexArray2_i_ref);
	    gm2.setTextureCoordinates2(texArray2_ref);
	    gm2.setTextureCoordinateIndices(texArray2_i_ref);

	    NormalGenerator normalGen2 = new NormalGenerator();
	    normalGen2.generateNormals(gm2);

	    Stripifier stripper2 = new Stripifier();
	    stripper2.stripify(gm2);

	    Point3f [] vertices2 = gm2.getCoordinates();
	    for (int i = 0; i < vertices2.length; i++)
		{
	    	 System.out.println ("vertices["+i+"] = "+vertices2[i]);
		}

	  
	    int [] vertices2_indices = gm2.getCoordinateIndices();
	    for ( int i = 0; i < vertices2_indices.length; i++)
		{
	    	 System.out.println ("vertices indices["+i+"] = "+vertices2_indices[i]);
		}

	    Vector3f [] normals2 = gm2.getNormals();
	    for (int i = 0; i < normals2.length; i++)
		{
	    	 System.out.println ("normals["+i+"] = "+normals2[i]);
		}

	    int [] normals2_indices = gm2.getNormalIndices();
	    for ( int i = 0; i < normals2_indices.length; i++)
		{
	    	 System.out.println ("normal indices["+i+"] = "+normals2_indices[i]);
		}

	    int [] stripCounts2 = gm2.getStripCounts();
	    for ( int i = 0; i < stripCounts2.length; i++)
		{
	    	 System.out.println ("strip counts["+i+"] = "+stripCounts2[i]);
		}

	   
	    TexCoord2f [] texels2 = (TexCoord2f []) gm2.getTextureCoordinates();
	    for (int i = 0; i < texels2.length; i++)
		{
	    	 System.out.println ("textures coord["+i+"] = "+texels2[i]);
		}
	    int [] texture2_indices = gm2.getTextureCoordinateIndices();
	    for ( int i = 0; i < texture2_indices.length; i++)
		{
	    	 System.out.println ("textures indices["+i+"] = "+texture2_indices[i]);
		}
   
          ShapeConstructor shapeConstructor2 = new ShapeConstructor(vertices2,vertices2_indices,
		normals2,normals2_indices,texels2,texture2_indices,stripCounts2);
	  Shape3D shape2 = shapeConstructor2.getShape();
          shape2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);


     // create appearances
     Appearance appearance = new Appearance();
     TextureAttributes texAtt = new TextureAttributes();
     BoundingSphere bounds =
        new BoundingSphere(new Point3d(0.0,0.0,0.0), 100.0);

     // Transparency on and Texture
     TransparencyAttributes myTrans = new TransparencyAttributes();
     // BLENDED transparency lets the per-texel alpha of the RGBA texture mix the quad with what
     // lies behind it.
     myTrans.setTransparencyMode(TransparencyAttributes.BLENDED);
     appearance.setTransparencyAttributes(myTrans);

     Material mat = new Material();
     appearance.setTexture(map);
    
     // Both shapes share this one Appearance object, so a change to it affects both sides.
     shape.setAppearance(appearance);
     shape2.setAppearance(appearance);

     // add shape
     spinGroup.addChild(shape);
    
     //add flip group for shape2
     TransformGroup flipGroup = new TransformGroup();
     // A rotation of π about y turns shape2 to face -z while it still spins with spinGroup.
     Transform3D flip = new Transform3D();
     flip.rotY(Math.PI);
     flipGroup.setTransform(flip);
     spinGroup.addChild(flipGroup);

     // add shape2 to flipGroup
     flipGroup.addChild(shape2);


     Light lightAmb = new AmbientLight(ambientColor);
     // Each light affects only objects inside the 100-unit sphere around the origin.
     lightAmb.setInfluencingBounds(bounds);
     Light lightDir = new DirectionalLight(directionalColor, lightDirection);
     lightDir.setInfluencingBounds(bounds);
     Light lightDir2 = new DirectionalLight(directionalColor2, lightDirection2);
     lightDir2.setInfluencingBounds(bounds);
     objRoot.addChild(lightAmb);
     objRoot.addChild(lightDir);
   

     // add grid
     Grid grid = new Grid(100,.25f,new Color3f(0.0f,1.0f,.0f));
     // 100 lines in each direction, 0.25 apart, span 24.75 units, with a half length of 12.375.
     TransformGroup gridTransformGroup = new TransformGroup();
     Transform3D gridTransform = new Transform3D();
     gridTransform.setTranslation(new Vector3f(0.0f,0.0f,-10.0f));
     gridTransformGroup.setTransform(gridTransform);
     objRoot.addChild(gridTransformGroup);

     TransformGroup gridTransformGroup2 = new TransformGroup();
     Transform3D gridTransform2 = new Transform3D();
     // rotX(π/2) maps (x, 0, z) to (x, -z, 0), turning the grid's y = 0 plane into the z = 0
     // plane. The outer translation then places the grid at z = -10, behind the quad.
     gridTransform2.rotX(Math.PI/2.0);
     gridTransformGroup2.setTransform(gridTransform2);
     gridTransformGroup.addChild(gridTransformGroup2);

     gridTransformGroup2.addChild(grid);
 


      // Set up the background
     Color3f bgColor = new Color3f(0.0f,0.0f,0.0f);
     Background bg = new Background(bgColor);
     // The background applies only while the view is inside the same 100-unit bounds.
     bg.setApplicationBounds(bounds);
     objRoot.addChild(bg);

     // Set up the rotating function
     Transform3D yAxis = new Transform3D();
     // A loop count of -1 repeats forever. Only the increasing phase runs, for 4000 ms, so the
     // rotator goes from 0 to 2π every four seconds and then restarts.
     Alpha rotationAlpha = new Alpha(-1, Alpha.INCREASING_ENABLE,
                                     0, 0,
                                     4000, 0, 0,
                                     0, 0, 0);
     // With an identity axis transform, the interpolator spins spinGroup about the y axis.
     RotationInterpolator rotator =
        new RotationInterpolator(rotationAlpha, spinGroup, yAxis,
                                 0, (float) Math.PI*2.0f);
    rotator.setSchedulingBounds(bounds);
    spinGroup.addChild(rotator);

    // optimize
    objRoot.compile();

    return objRoot;
   
    }

 

   /**
    * The scene is built before the universe. setNominalViewingTransform moves the viewer back
    * along +z so the quad at the origin is in view.
    */
   public Transparent(String textureImageName, String AlphaImageName)
   {

	setLayout(new BorderLayout());
	// The preferred configuration of the default screen, as Canvas3D needs a non-null one.
	Canvas3D c = new Canvas3D(SimpleUniverse.getPreferredConfiguration());
	add("Center", c);

    	// Create a simple scene and attach it to the virtual universe
    	BranchGroup scene = createSceneGraph(textureImageName,AlphaImageName);
    	SimpleUniverse u = new SimpleUniverse(c);

    	u.getViewingPlatform().setNominalViewingTransform();
    	u.addBranchGraph(scene);
    }

    //  The following allows this to be run as an application
    //  as well as an applet

    public static void main(String[] args) {

         // Expects the texture image name followed by the alpha image name. With fewer arguments
         // this throws ArrayIndexOutOfBoundsException.
         Transparent myTransparent = new Transparent(args[0],args[1]);
   
         // test lum to alph conversion

         for (int i = 0; i < 100; i++)
         {
           // Prints alpha values for luminance 0.00 to 0.99 in steps of 0.01.
           System.out.println("lum = "+((float) i/100)+
                      " alph = "+myTransparent.LumToAlpha(i/100.0));	
         }
    	// MainFrame shows the applet in a 256×256 window.
    	new MainFrame(myTransparent, 256, 256);

    }
}
