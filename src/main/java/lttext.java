/*
 * Animates a line of text in an applet by painting each character in a color taken from a gradient
 * between the Color1 and Color2 parameters. init reads the applet parameters, builds the gradient
 * array and precomputes each character's x position so the text is centered. start launches a
 * thread whose run loop calls repaint every suspendtime milliseconds. update calls paint without
 * clearing, and paint either draws the whole text in one color or hands off to drawCycle, drawWave
 * or drawWide by style. curPos, curDir and direction carry the animation position between frames,
 * and each draw method advances them; a click opens the url parameter if it parsed.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.net.MalformedURLException;
import java.net.URL;

public class lttext extends Applet implements Runnable 
{
  private boolean
     bBoth,   // циклически обойти текст туда и обратно
     bRun;    // цвета бегут по тексту (true),
              //  или весь текст одного цвета (false)

  private int
     style,
     direction,
     suspend,
     colNum;
  /**
   * Gradient of colNum colors, where index 0 is Color1 and the last index approaches Color2.
   */
  Color colors[];

  private int   curPos,
     curDir = 1;  //*** Нужно для циклического изменения цветов от
                  //*** curPos == colNum - 1 до curPos == 0 и обратно
                  //*** -1 - обратный цикл цветов

   char chars[]; 
   /**
    * Stays null when the url parameter is absent or malformed, so clicks then do nothing.
    */
   URL url;
   /**
    * The running animation thread; run keeps looping only while this field still refers to it.
    */
   Thread thread = null;

   /**
    * Left x coordinate of each character, filled by init; it is null until then, which paint
    * checks.
    */
   int x_offs[];
   /**
    * Baseline y shared by all characters.
    */
   int y_off;

   int appWdt, appHgt;

   //-----------------------------------------------------

   public void stop ()
   {
      // Clearing the field ends run after its current sleep and lets start create a fresh thread.
      thread = null;
   }
   //*********************************************************************

  private boolean getRunParam (boolean init)
  {
     // Accepts yes/on/true/1 and no/off/false/0 in any letter case and with surrounding spaces;
     // anything else keeps init.
     String s = getParameter ("colorsrun");
     
     if (s == null) return init;
     s = s.trim ();
     s = s.toLowerCase ();
     if (s.equals ("yes") || s.equals ("on") || s.equals ("true") ||
         s.equals ("1")) return true;
     if (s.equals ("no") || s.equals ("off") || s.equals ("false") ||
         s.equals ("0")) return false;
     return init;
  }
   //**********************************************************************
   // ****************************************
   // paint (): перерисовка надписи
   // ***************************************
   public void paint (Graphics g)
   {
      int i;
      if (x_offs == null) return;   //*** init () ещё не построил надпись
      // Without running colors, the whole text takes one color per frame while curPos bounces
      // through the gradient; with colNum 3 the frames use 0, 1, 2, 1, 0, 1 and so on.
      if (! bRun) {
         g.setColor (colors[curPos]);

         for (i=0; i<chars.length; i++)
            g.drawChars (chars, i, 1, x_offs[i], y_off);

         //*** Меняем направление обхода цветов ***

         if (curPos == colNum-1) curDir = -1; 
         if (curPos == 0) curDir = 1;
        
         curPos += curDir;
         return;
      }
      // getStyleParam returns only 0, 1, 2 or its default 0, so one of these cases always runs.
      switch (style) 
      {
         case 0 : drawCycle (g);       // бегущий цикл цветов
                  break;
         case 1 : drawWave (g);        // узор цветов
                  break;
         case 2 : drawWide (g);        // расширение/сужение узора цветов
                  break;
      }
   }  
   //*********************************************************************

   private int getStyleParam (int def)
   {
      int s;
      String  cmd = getParameter ("runstyle");
      if (cmd == null) return (def);
      cmd = cmd.trim ();
      cmd = cmd.toLowerCase ();
      if (cmd.equals ("cycle")) {
         s = 0;
      }
      else if (cmd.equals ("wave")) {
         s = 1;
      }
      else if (cmd.equals ("wide")) {
         s = 2;
      }
      else s = def;
      return s;
   }
   //**********************************************************************

   private Color getColorParam (String param, Color cdef)
   {
      String str = getParameter (param);
      if (str == null) return  (cdef);

      str = str.trim ();
      // Only one to six hex digits are accepted, so the value fits in 24 bits as 0xRRGGBB.
      if (str.length() < 1 || str.length () > 6) return (cdef);
      str = str.toLowerCase ();
      int n = str.length ();
      int base = 1;
      int val = 0;
      for (int i=0; i<n; i++) 
      {
         // Digits are read from the rightmost, with base growing by 16 each step; "ff0000" yields
         // 0xFF0000, pure red, and a single "f" yields 15, a dark blue.
         char ch = str.charAt (n - i - 1);
         int b;
         if (ch >= '0' && ch <= '9') b = ch - '0';
         else
            if (ch >= 'a' && ch <= 'f') b = ch - 'a' + 10;
            else return (cdef);
         val += b*base; base *= 16;
      } //for	
      //*** Объект Color создаётся из constructor Color(int rgb),
      //*** старший байт убирать НЕ нужно
      return (new Color(val));
   }
   // ************************************************
   // drawWave: перерисовать надпись при обтекании всего текста цветами
   // ************************************************
   private void drawWave (Graphics g)
   {
      int col, k;

      for (int i=0; i<chars.length; i++) {
         // A band of 2*colNum characters ending at curPos is colored, rising from 0 to colNum-1
         // and falling back to 0, while all other characters get color 0. With colNum 3 and curPos
         // 5, characters 5 down to 0 get 0, 1, 2, 2, 1, 0.
         if (i > curPos || i <= curPos - colNum) {
            if (i <= curPos - colNum && i > curPos - 2*colNum)
               col = 2*colNum - curPos + i - 1;
            else
               col = 0;
         }
         else
            col = curPos - i;
            g.setColor (colors[col]);  
            g.drawChars (chars, i, 1, x_offs[i], y_off);
      }
      // curPos runs over k positions, enough for the whole band to enter and leave the text. With
      // bBoth it bounces between -1 and k-1; otherwise it wraps around in the current direction.
      k = 2*colNum + chars.length;
      if (bBoth) {
         if (curPos == k - 1) direction = -1;
         if (curPos == -1) direction = 1;
      }
      else {
         // Setting curPos just past the range makes the step below land on k-1 when moving left,
         // or on 0 when moving right.
         if (direction == -1 && curPos == 0) curPos = k;
         if (direction == 1 && curPos == k-1) curPos = -1;
      }
      curPos += direction;
   }
   //*********************************************************************

   public void update (Graphics g)
   {
      // Skips the default background clear; each frame paints every character again over the
      // previous one.
      paint (g);
   }
   //*********************************************************************

   private int getDirParam (int def)
   {
      int dir;
      String cmd = getParameter ("rundirection");
      if (cmd == null) return (def);

      cmd = cmd.trim ();
      cmd = cmd.toLowerCase ();
      // "both" maps to 0, which init turns into bBoth with an initial rightward direction.
      if (cmd.equals ("both")) {
         dir = 0;
      }
      else if (cmd.equals ("left")) {
         dir = -1;
      }
      else if (cmd.equals ("right")) {
         dir = 1;
      }
      else dir = def;
      return (dir);
   }
   // ***************************************************
   // drawWide: перерисовать надпись такую,
   // чтобы узор цвета то накладывался на весь текст, потом уходил
   // ***************************************************
   private void drawWide (Graphics g)
   {
      int col, k, l;
      // During the first l positions a gradient front sweeps across the text: characters well
      // behind it reach colNum-1 and those ahead stay 0. The next l positions sweep colNum-1 back
      // to 0 the same way.
      l = chars.length + colNum;

      for (int i=0; i<chars.length; i++) {
         if (curPos < l) {
            // Example with colNum 3 and 4 characters, so l is 7: at curPos 2 the characters get 2,
            // 1, 0, 0, and at curPos 9 they get 0, 1, 2, 2.
            if (i <= curPos -colNum) col = colNum - 1;
            else if (i > curPos) col = 0;
            else col = curPos - i;
         }
         else {
            if (l + i <= curPos - colNum) col = 0;
            else if (l + i > curPos) col = colNum - 1;
            else col = colNum - (curPos - (l + i)) - 1;
         }
         g.setColor (colors[col]);
         g.drawChars (chars, i, 1, x_offs[i], y_off);
      }
      // A full cycle is 2*l positions, bounced or wrapped the same way as in drawWave.
      k = 2*l;
      if (bBoth) {
         if (curPos == k - 1) direction = -1;
         if (curPos == -1) direction = 1;
      }
      else {
         if (direction == -1 && curPos == 0) curPos = k;
         if (direction == 1 && curPos == k-1) curPos = -1;
      }
      curPos += direction;
   }
   //**********************************************************************

   public void start ()
   {
      // A new thread is created only when none is running, so repeated start calls do not spawn
      // extra loops.
      if (thread == null) {
         thread = new Thread (this);
         thread.start ();
      }
   }
   //*********************************************************************

   public boolean mouseDown (Event e, int x, int y)
   {
      // Without a url, the click is still consumed by returning true.
      if (url != null) {                //*** переходим на новый URL: ***
         getAppletContext ().showDocument (url);
      }
      return true;
   }

   //*********************************************************************

   // ****************************************************
   // run (): основное тело потока
   // ****************************************************
   public void run ()
   {
      // Comparing with the field lets stop end the loop by clearing it; an interrupted sleep just
      // moves on to the next repaint.
      while (thread == Thread.currentThread ()) {
         try {
            Thread.sleep (suspend);
         } catch (InterruptedException e)
         {}
         repaint ();
      }
   }
   //*********************************************************************

   // ****************************************************
   // init (): инициализация переменных
   // ****************************************************
   public void init ()
   {
      String url_str = null;

      // The applet size is read once here, so centering is fixed at init time.
      appWdt = size ().width;
      appHgt = size ().height;

      //*** Выделить текст ***
      String str = getParameter ("text");
      if (str == null) str = "Text not found";

      chars = new char[str.length ()];
      str.getChars (0, str.length (), chars, 0);
      bRun = getRunParam (true);
      // Style and direction are read only when colors run; otherwise they stay 0 and paint does
      // not use them.
      if (bRun) {
         style = getStyleParam (0);
         direction = getDirParam (0);
         //*** Этот параметр нужно обрабатывать ТОЛЬКО
         //*** при использовании циклической смены цветов
         if (direction == 0) {
            bBoth = true;
            direction = 1;
         }
      }

      suspend = getIntParam ("suspendtime", 100);

      setBackground (getColorParam ("backcolor", Color.gray));

      String sFonts = getParameter ("fontface");
      // Each font property falls back to the applet's current font when its parameter is missing
      // or not recognized.
      if (sFonts == null) sFonts = getFont ().getName ();
      int fontStyle = getFont ().getStyle ();
      fontStyle = getFontStyle (fontStyle);
      int size  = getFont ().getSize ();
      size = getIntParam ("fontsize", size);
      setFont (new Font (sFonts, fontStyle, size));
      colNum = getIntParam ("colnumber", 8);

      Color c1 = getColorParam ("Color1", Color.black);
      Color c2 = getColorParam ("Color2", Color.white);
      colors = new Color[colNum];

      //*** Построение массива цветов (Color1 / Color2) ***

      int dr = c2.getRed ()   - c1.getRed ();
      int dg = c2.getGreen () - c1.getGreen ();
      int db = c2.getBlue ()  - c1.getBlue ();

      // Per-step change of each channel, spread over colNum-1 steps so the last color reaches
      // Color2 up to float rounding. For black to white with 8 colors the step is 255/7, about
      // 36.43, so colors[1] is (36, 36, 36).
      float dr_colNum = (float)dr/(colNum-1);
      float dg_colNum = (float)dg/(colNum-1);
      float db_colNum = (float)db/(colNum-1);

      float rf = c1.getRed ();
      float rg = c1.getGreen ();
      float rb = c1.getBlue ();

      colors[0] = new Color ((int)rf, (int)rg, (int)rb);

      //*** compute the intervening colors ***

      for (int i=1; i<colNum; i++) {
         rf += dr_colNum;
         rg += dg_colNum;
         rb += db_colNum;
         colors[i] = new Color ((int)rf, (int)rg, (int)rb);
      }
      //*** Параметр URL. По нему будет переход по щелчку ***

      url_str = getParameter ("url");
      if (url_str != null) {
         try {
            url = new URL (url_str);
         }
         catch (MalformedURLException e) {}
      }

      x_offs = new int[chars.length];

      FontMetrics fm = getFontMetrics (getFont ());
      // Starts at half the leftover width to center the string; y_off centers the ascent, so a
      // height of 40 and an ascent of 12 give a baseline of 25.
      int start_x = (appWdt - fm.charsWidth(chars, 0, chars.length))/2;
      y_off = (appHgt + fm.getAscent ())/2 - 1;

      // Guards against empty text; each later offset adds the width of the preceding character.
      if (chars.length > 0) x_offs[0] = start_x;
      for (int i=1; i<chars.length; i++)
         x_offs[i] = x_offs[i-1] + fm.charWidth (chars[i-1]);
   }
   //**********************************************************************

   private int getIntParam (String param, int def)
   {
      int val;
      String str = getParameter (param);
      if (str == null) return(def);

      str = str.trim ();

      try {
         // Values that are not integers, including decimals such as "1.5", fall back to def.
         val = Integer.parseInt (str);
      }
      catch (NumberFormatException e) {
         val = def;
      }
      return val;
   }
   //*********************************************************************

   private int getFontStyle (int def)
   {
      int style;
      String  cmd = getParameter ("fontstyle");
      
      if (cmd == null) return (def);

      cmd = cmd.trim ();
      cmd = cmd.toLowerCase ();

      if (cmd.equals ("normal")) {
         style = Font.PLAIN;
      }
      else if (cmd.equals ("bold")) {
         style = Font.BOLD;
      }
      else if (cmd.equals ("italic")) {
         style = Font.ITALIC;
      }
      else if (cmd.equals ("bold italic") || cmd.equals ("italic bold")) {
         // Font style constants are bit flags, so BOLD plus ITALIC gives 3, meaning both styles.
         style = Font.BOLD + Font.ITALIC;
      }
      else style = def;
      return style;
   }
   //*********************************************************************

   // *******************************************************
   // drawCycle: перерисовать надпись с бегущим цветом
   // *******************************************************
   private void drawCycle (Graphics g)
   {
      int k = curPos;
      // The colors of successive characters step from curPos and bounce between 0 and colNum-1;
      // the first step is curDir times -direction.
      int _dir = curDir*(-direction);
      for (int i=0; i<chars.length; i++) {
         g.setColor (colors[k]);
         g.drawChars (chars, i, 1, x_offs[i], y_off);
         if (k == colNum-1) _dir = -1; //*** Меняем направление обхода цветов ***
         if (k == 0) _dir = 1;
         k += _dir;
      }
      // curPos itself bounces between 0 and colNum-1, shifting the pattern by one color each
      // frame.
      if (curPos == colNum-1) curDir = -1;
      if (curPos == 0) curDir = 1;

      //*** Встать в следующую позицию ***

      curPos += curDir;
      // In both-ways mode, the running direction flips each time curPos returns to 0.
      if (bBoth && curPos == 0) direction *= -1;
   }
   //*********************************************************************

   //================================================================
}
