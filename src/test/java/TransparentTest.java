/*
 * Writes solid-colour 256 by 256 PNGs to a temporary folder and runs Transparent in a MainFrame.
 * It counts strongly red screen pixels to check that a white alpha image lets the red texture show
 * and a black one hides it. A second test samples LumToAlpha's mapping of luminance to alpha from
 * 0 to 255.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.j3d.utils.applet.MainFrame;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TransparentTest
{
  /**
   * The folder is created once for the class and removed after all tests, and each call to image
   * overwrites the file of the same name.
   */
  @ClassRule
  public static TemporaryFolder folder = new TemporaryFolder();

  private static String image(String name, int rgb) throws Exception
  {
    BufferedImage img = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < 256; y++)
      for (int x = 0; x < 256; x++)
        img.setRGB(x, y, rgb);
    File file = new File(folder.getRoot(), name);
    ImageIO.write(img, "png", file);
    return file.getPath();
  }

  /** Shows a red texture as main does and returns the most red pixels seen in one of several frames. */
  private static int redPixelsShown(int alphaRgb) throws Exception
  {
    Transparent transparent = new Transparent(image("red.png", 0xff0000), image("alpha.png", alphaRgb));
    MainFrame frame = new MainFrame(transparent, 256, 256);
    try
    {
      Robot robot = new Robot();
      // The pause gives the window time to appear and render before the first capture.
      Thread.sleep(2000);
      int most = 0;
      // Eight captures 250 ms apart are taken and the largest count is kept, so a single frame
      // caught before drawing cannot fail the check.
      for (int frameNo = 0; frameNo < 8; frameNo++)
      {
        BufferedImage shot = robot.createScreenCapture(
            new Rectangle(transparent.getLocationOnScreen(), transparent.getSize()));
        int red = 0;
        for (int y = 0; y < shot.getHeight(); y++)
          for (int x = 0; x < shot.getWidth(); x++)
          {
            int p = shot.getRGB(x, y);
            // A pixel counts as red when its red channel is above 150 and its green and blue
            // channels are below 100, so 0xff0000 counts and white does not.
            if ((p >> 16 & 0xff) > 150 && (p >> 8 & 0xff) < 100 && (p & 0xff) < 100) red++;
          }
        most = Math.max(most, red);
        Thread.sleep(250);
      }
      return most;
    }
    finally
    {
      // Disposing in finally closes the window even when capture throws.
      frame.dispose();
    }
  }

  @Test
  public void textureShowsWhereTheAlphaImageIsLightAndNotWhereItIsDark() throws Exception
  {
    // At least 5000 of the 65536 pixels must be red with a white alpha image, and none with a
    // black one.
    assertTrue(redPixelsShown(0xffffff) > 5000);
    assertEquals(0, redPixelsShown(0x000000));
  }

  @Test
  public void lumToAlphaFollowsTheSineEaseAndClampsOutsideZeroToOne() throws Exception
  {
    Transparent transparent = new Transparent(image("red.png", 0xff0000), image("alpha.png", 0xffffff));
    assertEquals(0, transparent.LumToAlpha(-0.5));
    assertEquals(0, transparent.LumToAlpha(0.0));
    // 255 times sin(0.5 times π/2) is about 180.3, which matches the expected 180.
    assertEquals(180, transparent.LumToAlpha(0.5));
    assertEquals(255, transparent.LumToAlpha(1.0));
    assertEquals(255, transparent.LumToAlpha(1.5));
  }
}
