/*
 * Tests the eShop component by showing it in a Frame, reading its private controls through
 * reflection and feeding them the same action and item events a user's clicks would produce. Each
 * test gets a new shop and frame from open and loses them in close. The press and select helpers
 * dispatch events straight to a control, so the shop's listeners have already run when they
 * return. The helpers fillBag and assertLine give a known bag and check the four labels of the
 * selected bag line.
 */
import java.awt.Button;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import static org.junit.Assert.*;

// eShop in a shown Frame under X, driven by the events its controls send to it
public class EShopTest
{
  /**
   * Kept only so close can dispose the frame that open showed.
   */
  private Frame frame;
  private eShop shop;

  @Before
  public void open ()
  {
    shop = new eShop ();
    frame = new Frame ();
    frame.add (shop);
    frame.setSize (410, 250);
    frame.show ();
    // init runs last, once the shop is inside a shown frame.
    shop.init ();
  }

  @After
  public void close ()
  {
    frame.dispose ();
  }

  private Object field (String name) throws Exception
  {
    // getDeclaredField finds only fields declared in eShop itself and throws NoSuchFieldException
    // for any other name.
    Field f = eShop.class.getDeclaredField (name);
    f.setAccessible (true);
    return f.get (shop);
  }

  private String text (String label) throws Exception
  {
    return ((Label)field (label)).getText ();
  }

  private List bag () throws Exception
  {
    return (List)field ("lstSel");
  }

  private void press (String button) throws Exception
  {
    Button b = (Button)field (button);
    // dispatchEvent runs the button's listeners on the calling thread, so the shop's state is
    // updated when press returns.
    b.dispatchEvent (new ActionEvent (b, ActionEvent.ACTION_PERFORMED, b.getLabel ()));
  }

  private void select (String list, int i) throws Exception
  {
    List l = (List)field (list);
    // List.select on its own sends no ItemEvent, so the event a user's click would bring is
    // dispatched by hand with the same index.
    l.select (i);
    l.dispatchEvent (new ItemEvent (l, ItemEvent.ITEM_STATE_CHANGED, i, ItemEvent.SELECTED));
  }

  private void assertLine (String quant, String price, String cost, String total) throws Exception
  {
    assertEquals (quant, text ("lblQuant"));
    assertEquals (price, text ("lblPrice"));
    assertEquals (cost, text ("lblCost"));
    assertEquals (total, text ("lblTotal"));
  }

  // Good_3 x 2 and Good_1 x 1 in the bag, Good_1's line selected
  private void fillBag () throws Exception
  {
    // Index 3 is Good_3 at 3.5 $ and index 1 is Good_1 at 1.5 $, which gives a total of 8.5 $.
    select ("lstAll", 3);
    press ("btnGet");
    press ("btnGet");
    select ("lstAll", 1);
    press ("btnGet");
  }

  @Test
  public void selectingAGoodShowsItsPrice () throws Exception
  {
    select ("lstAll", 3);
    assertEquals ("3.5 $", text ("lblPriceAll"));
  }

  @Test
  public void getPutsTheGoodIntoTheBag () throws Exception
  {
    // Put-one starts disabled while the bag is empty.
    assertFalse (((Button)field ("btnPutOne")).isEnabled ());
    select ("lstAll", 3);
    press ("btnGet");
    press ("btnGet");
    assertArrayEquals (new String[] {"Good_3"}, bag ().getItems ());
    // Two gets of the same good share one line: quantity 2, cost 2 × 3.5 = 7.0, total 7.0.
    assertLine ("2", "3.5 $", "7.0 $", "7.0 $");
    assertTrue (((Button)field ("btnPutOne")).isEnabled ());
    assertTrue (((Button)field ("btnSubmit")).isEnabled ());
    select ("lstAll", 1);
    press ("btnGet");
    assertArrayEquals (new String[] {"Good_3", "Good_1"}, bag ().getItems ());
    // The line just added becomes the selected one, and the total adds up every line: 7.0 + 1.5 =
    // 8.5.
    assertEquals (1, bag ().getSelectedIndex ());
    assertLine ("1", "1.5 $", "1.5 $", "8.5 $");
  }

  @Test
  public void putOneTakesOneUnitBack () throws Exception
  {
    fillBag ();
    // Good_1 has quantity 1, so one put removes its whole line, leaves no selection and clears the
    // line labels.
    press ("btnPutOne");
    assertArrayEquals (new String[] {"Good_3"}, bag ().getItems ());
    assertLine ("", "", "", "7.0 $");
    select ("lstSel", 0);
    press ("btnPutOne");
    // Good_3 goes from 2 to 1, so its cost and the total drop to 3.5.
    assertLine ("1", "3.5 $", "3.5 $", "3.5 $");
    press ("btnPutOne");
    assertEquals (0, bag ().countItems ());
    assertEquals ("0.0 $", text ("lblTotal"));
    // With the bag empty, put-one and submit become disabled again.
    assertFalse (((Button)field ("btnPutOne")).isEnabled ());
    assertFalse (((Button)field ("btnSubmit")).isEnabled ());
  }

  @Test
  public void putLineAndPutAllEmptyTheBag () throws Exception
  {
    fillBag ();
    select ("lstSel", 0);
    press ("btnPutLine");
    assertArrayEquals (new String[] {"Good_1"}, bag ().getItems ());
    assertEquals ("1.5 $", text ("lblTotal"));
    // Refilling before put-all gives a bag with lines in it again, so put-all has something to
    // remove.
    fillBag ();
    press ("btnPutAll");
    assertEquals (0, bag ().countItems ());
    assertEquals ("0.0 $", text ("lblTotal"));
    assertFalse (((Button)field ("btnPlus")).isEnabled ());
  }

  @Test
  public void plusAndMinusChangeTheQuantity () throws Exception
  {
    fillBag ();
    select ("lstSel", 0);
    press ("btnPlus");
    // 3 × 3.5 = 10.5, plus Good_1's 1.5 gives 12.0.
    assertLine ("3", "3.5 $", "10.5 $", "12.0 $");
    press ("btnMinus");
    press ("btnMinus");
    press ("btnMinus");
    // Three minuses from 3 stop at 1, so the quantity never drops below 1: cost 3.5, total 3.5 +
    // 1.5 = 5.0.
    assertLine ("1", "3.5 $", "3.5 $", "5.0 $");
  }

  @Test
  public void bagButtonsDoNothingWhileNoBagLineIsSelected () throws Exception
  {
    fillBag ();
    // This removes the selected Good_1 line and leaves nothing selected, which is the state the
    // loop below needs.
    press ("btnPutLine");
    assertEquals (-1, bag ().getSelectedIndex ());
    for (String button : new String[] {"btnPutOne", "btnPutLine", "btnPlus", "btnMinus"}) press (button);
    assertArrayEquals (new String[] {"Good_3"}, bag ().getItems ());
    assertLine ("", "", "", "7.0 $");
  }

  @Test
  public void selectingABagLineShowsIt () throws Exception
  {
    fillBag ();
    select ("lstSel", 0);
    assertLine ("2", "3.5 $", "7.0 $", "8.5 $");
  }

  @Test
  public void submitPrintsTheOrder () throws Exception
  {
    fillBag ();
    ((TextField)field ("tfAddres")).setText ("12 Elm Street");
    ((TextField)field ("tfAccount")).setText ("4071");
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream ();
    // Autoflush is on, so every println reaches the buffer before it is read.
    System.setOut (new PrintStream (printed, true));
    try {
      press ("btnSubmit");
    } finally {
      // finally puts System.out back even if the press throws, so later tests still print to the
      // console.
      System.setOut (out);
    }
    // The empty last element makes the expected text end with a line separator after the total.
    assertEquals (String.join (System.lineSeparator (), "Addres: 12 Elm Street", "Account: 4071",
      "Good_3 x 2 = 7.0 $", "Good_1 x 1 = 1.5 $", "Total: 8.5 $", ""), printed.toString ());
  }
}
