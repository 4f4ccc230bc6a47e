/*
 * Tests the lttext applet by starting it in a shown Frame with a dynamic proxy that serves as both
 * its stub and its applet context. The proxy answers parameter lookups from a map and records any
 * URL the applet asks to show. Painting is checked with a Recorder that notes the text drawn and
 * the colour index of each draw. start disposes any earlier frame first, so one test can start
 * several applets in a row.
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Robot;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import javax.swing.DebugGraphics;
import org.junit.After;
import org.junit.Test;
import static org.junit.Assert.*;

// lttext started as its host starts it: in a shown Frame, with parameters and a context from a stub
public class LttextTest
{
  private Frame frame;
  /**
   * Last URL passed to showDocument; it stays null until the applet calls it.
   */
  private URL shown;

  // Records the text drawn and, for each character, its colour's place in the applet's colours
  private static class Recorder extends DebugGraphics
  {
    /**
     * Set by the caller to the applet's colours before paint, since places are indices into this
     * array.
     */
    Color[] colors;
    Color color;
    String text = "", places = "";

    public void setColor (Color c)
    {
      color = c;
    }

    public void drawChars (char[] data, int offset, int length, int x, int y)
    {
      text += new String (data, offset, length);
      // One index is appended per drawChars call, and a colour not in the array adds -1.
      places += Arrays.asList (colors).indexOf (color);
    }
  }

  @After
  public void close ()
  {
    // frame is null when a test fails before start has run.
    if (frame != null) frame.dispose ();
  }

  // params: name, value, name, value...
  private lttext start (String... params) throws Exception
  {
    // Any earlier applet's frame is disposed before a new one is started.
    close ();
    Map<String, String> values = new HashMap<> ();
    for (int i=0; i<params.length; i+=2) values.put (params[i], params[i+1]);
    // The one proxy implements both interfaces; getParameter gives null for any name not in
    // params, and every other method except getAppletContext returns null.
    Object host = Proxy.newProxyInstance (getClass ().getClassLoader (),
      new Class[] {AppletStub.class, AppletContext.class}, (proxy, method, args) -> {
        if (method.getName ().equals ("getParameter")) return values.get (args[0]);
        if (method.getName ().equals ("showDocument")) shown = (URL)args[0];
        // getAppletContext returns the proxy itself, so showDocument calls made through the
        // context reach the same handler.
        return method.getName ().equals ("getAppletContext") ? proxy : null;
      });
    lttext applet = new lttext ();
    applet.setStub ((AppletStub)host);
    frame = new Frame ();
    frame.add (applet);
    frame.setSize (400, 60);
    frame.show ();
    // waitForIdle lets the frame finish showing before init runs, and the second call lets events
    // posted by init be handled before start returns.
    new Robot ().waitForIdle ();
    // init runs on the event dispatch thread, and invokeAndWait blocks until it is done.
    EventQueue.invokeAndWait (applet::init);
    new Robot ().waitForIdle ();
    return applet;
  }

  // The colour places of n successive paints, separated by spaces
  private String paints (lttext applet, int n)
  {
    String all = "";
    for (int i=0; i<n; i++) {
      Recorder g = new Recorder ();
      g.colors = applet.colors;
      applet.paint (g);
      all += (i == 0 ? "" : " ") + g.places;
    }
    return all;
  }

  private Object field (lttext applet, String name) throws Exception
  {
    Field f = lttext.class.getDeclaredField (name);
    f.setAccessible (true);
    return f.get (applet);
  }

  @Test
  public void startsInAShownFrameAndDrawsTheText () throws Exception
  {
    lttext applet = start ("text", "Hello");
    Recorder g = new Recorder ();
    g.colors = applet.colors;
    applet.paint (g);
    assertEquals ("Hello", g.text);
  }

  @Test
  public void colorsRunFromColor1ToColor2 () throws Exception
  {
    lttext applet = start ("Color1", "102030", "Color2", "ff0000", "colnumber", "3");
    // The middle colour lies halfway between the two ends: red (16 + 255) / 2 = 135, green 32 / 2
    // = 16, blue 48 / 2 = 24.
    assertArrayEquals (new Color[] {new Color (0x102030), new Color (135, 16, 24), new Color (0xff0000)},
      applet.colors);
  }

  @Test
  public void eachWayOfRunning () throws Exception
  {
    String[] common = {"text", "abcde", "colnumber", "3", "Color1", "000000", "Color2", "0000ff"};
    // With colorsrun off, all five characters share one colour, and the colour moves 0, 1, 2 and
    // back on each paint.
    assertEquals ("00000 11111 22222 11111 00000 11111",
      paints (start (with (common, "colorsrun", "no")), 6));
    assertEquals ("01210 10121 21012 12101 01210",
      paints (start (with (common, "runstyle", "cycle", "rundirection", "right")), 5));
    assertEquals ("00000 00000 00000 00001 00012 00122 01221 12210 22100 21000 10000 00000",
      paints (start (with (common, "runstyle", "wave", "rundirection", "left")), 12));
    assertEquals ("00000 10000 21000 22100 22210 22221 22222 22222 22222 12222 01222 00122 00012 00001 00000 00000 00000",
      paints (start (with (common, "runstyle", "wide", "rundirection", "right")), 17));
    // With both, the fifth paint matches the first and the sixth goes back to the fourth, so the
    // direction turns around instead of repeating 10121.
    assertEquals ("01210 10121 21012 12101 01210 12101",
      paints (start (with (common, "runstyle", "cycle", "rundirection", "both")), 6));
  }

  private static String[] with (String[] common, String... more)
  {
    // copyOf pads with nulls, which arraycopy then fills with the extra pairs.
    String[] all = Arrays.copyOf (common, common.length + more.length);
    System.arraycopy (more, 0, all, common.length, more.length);
    return all;
  }

  @Test
  public void aClickOpensTheUrl () throws Exception
  {
    lttext applet = start ("url", "http://localhost/page.html");
    // A press at (10, 10) with click count 1; dispatchEvent handles it before the assertion reads
    // shown.
    applet.dispatchEvent (new MouseEvent (applet, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 10, 1, false));
    assertEquals (new URL ("http://localhost/page.html"), shown);
  }

  @Test
  public void badParametersFallBackToTheDefaults () throws Exception
  {
    // None of these values can be parsed: a non-hex digit, seven hex digits, a word for a number,
    // and unknown choices for the running options.
    lttext applet = start ("backcolor", "12345g", "Color1", "1234567", "colnumber", "eight",
      "colorsrun", "maybe", "runstyle", "zigzag", "rundirection", "up");
    assertEquals (Color.gray, applet.getBackground ());
    assertEquals (Color.black, applet.colors[0]);
    assertEquals (8, applet.colors.length);
    assertEquals (true, field (applet, "bRun"));
    assertEquals (0, field (applet, "style"));
    assertEquals (true, field (applet, "bBoth"));
  }
}
