/*
 * Runs a shop applet with a catalog list of ten goods on the left and a bag list on the right,
 * where buttons move units between them and labels show the selected line's quantity, price and
 * cost plus the running total. init builds the catalog arrays and places every component at fixed
 * pixel positions; action dispatches each button press and handleEvent reacts to list selections.
 * The shared state keeps bag rows aligned: bag holds catalog indices in the same order as the rows
 * of lstSel, nums holds units per catalog index, and total holds their summed price. Submit prints
 * the address, the account and each bag line to standard output.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Label;
import java.awt.TextField;
import java.util.Vector;

public class eShop extends Applet
{
  private java.awt.List
  lstAll, lstSel;
  private Button
  btnGet, btnPutOne, btnPutLine, btnPutAll,
  btnPlus, btnMinus, btnSubmit;
  private Label
  lblPrice, lblQuant, lblCost, lblTotal, lblPriceAll;
  private TextField
  tfAddres, tfAccount;
  /**
   * goods, prices and nums are parallel arrays indexed by catalog position, which is also the row
   * index in lstAll.
   */
  private String[] goods;
  private float[] prices;
  /**
   * Sum of prices[i]*nums[i] over the bag; action compares it with 0 to decide when the bag
   * buttons are switched on or off.
   */
  private float total;
  /**
   * Units of each catalog item in the bag; 0 means the item has no row in lstSel.
   */
  private int[] nums;
  /**
   * Integer catalog indices, one per lstSel row in the same order, so a lstSel row iSel maps to
   * its catalog index through bag.elementAt(iSel).
   */
  private Vector bag;

  //********************************************************

  public boolean action (Event evt, Object arg)
  {
    // Adds one unit of the catalog selection; a new bag row is appended only for the first unit,
    // and later presses just raise the count.
    if (evt.target == btnGet) {
       int i = lstAll.getSelectedIndex ();
       if (nums[i] == 0) {
          bag.addElement (new Integer (i));
          lstSel.addItem (lstAll.getSelectedItem ());
          lstSel.makeVisible (lstSel.countItems ()-1);
       }
       // Selects the item's bag row whether it was just added or already present, so showBagData
       // shows that line.
       lstSel.select (bag.indexOf (new Integer (i)));
       // Checked before total grows, because a zero total means the bag was empty and its buttons
       // were disabled. Example: with an empty bag, Get on Good_2 turns the buttons on and total
       // becomes 2.5.
       if (total == 0) enableBagButtons (true);
       nums[i]++;
       total += prices[i];
       showBagData ();
       return (true);
    }
    //**********************************
    if (evt.target == btnPutOne) {
       // Every bag button acts on the selected lstSel row and does nothing when no row is
       // selected.
       int iSel = lstSel.getSelectedIndex ();
       if (iSel == -1) return (true);
       int i = ((Integer)bag.elementAt (iSel)).intValue ();
       total -= prices[i];
       // Tested after subtracting but before the row is removed, so taking the last unit of the
       // last line disables the bag buttons.
       if (total == 0) enableBagButtons (false);
       nums[i]--;
       // The bag entry and the list row are removed together to keep bag aligned with lstSel.
       if (nums[i] == 0) {
          bag.removeElementAt (iSel);
          lstSel.delItem (iSel);
       }
       showBagData ();
       return (true);
    }
    //****************************
    if (evt.target == btnPutLine) {
       int iSel = lstSel.getSelectedIndex ();
       if (iSel == -1) return (true);
       int i = ((Integer)bag.elementAt (iSel)).intValue ();
       // Removes the whole line's cost at once; for example, 3 units of Good_2 take 7.5 off total.
       total -= prices[i]*nums[i];
       if (total == 0) enableBagButtons (false);
       nums[i] = 0;
       bag.removeElementAt (iSel);
       lstSel.delItem (iSel);
       showBagData ();
       return (true);
    }
    //**********************************
    if (evt.target == btnPutAll) {
       total = 0;
       enableBagButtons (false);
       // Clears every catalog count, not just those in the bag, leaving the state as init left it.
       for (int i=0; i<nums.length; i++) nums[i] = 0;
       bag.removeAllElements ();
       lstSel.delItems (0, lstSel.countItems ()-1);
       showBagData ();
       return (true);
    }
    //********************************
    if (evt.target == btnPlus) {
       int iSel = lstSel.getSelectedIndex ();
       if (iSel == -1) return (true);
       int i = ((Integer)bag.elementAt (iSel)).intValue ();
       total += prices[i];
       nums[i]++;
       showBagData ();
       return (true);
    }
    //********************************
    if (evt.target == btnMinus) {
       int iSel = lstSel.getSelectedIndex ();
       if (iSel == -1) return (true);
       int i = ((Integer)bag.elementAt (iSel)).intValue ();
       // Minus never drops a line to zero units; removing the last unit is left to Put one or Put
       // line.
       if (nums[i] > 1) {
          total -= prices[i];
          nums[i]--;
          showBagData ();
       }
       return (true);
    }
    //********************************
    if (evt.target == btnSubmit) {
       System.out.println ("Addres: " + tfAddres.getText ());
       System.out.println ("Account: " + tfAccount.getText ());
       for (int iSel=0; iSel<bag.size (); iSel++) {
          int i = ((Integer)bag.elementAt (iSel)).intValue ();
          // Prints one line per bag row in bag order, for example "Good_2 x 3 = 7.5 $".
          System.out.println (goods[i] + " x " + nums[i] + " = " + prices[i]*nums[i] + " $");
       }
       System.out.println ("Total: " + total + " $");
       return (true);
    }
    return (false);
  }

  //********************************************************

  private void showBagData ()
  {
    // With no bag row selected, the per-line labels are blanked but the total is still shown.
    int iSel = lstSel.getSelectedIndex ();
    if (iSel == -1) {
       lblQuant.setText ("");
       lblCost.setText ("");
       lblPrice.setText ("");
       lblTotal.setText (""+total+" $");
       return;
    }
    int i = ((Integer)bag.elementAt (iSel)).intValue ();
    lblQuant.setText (""+nums[i]);
    lblCost.setText (""+prices[i]*nums[i]+" $");
    lblPrice.setText (""+prices[i]+" $");
    lblTotal.setText (""+total+" $");
 }

  //********************************************************

  private void enableBagButtons (boolean flag)
  {
    // Submit is toggled together with the bag buttons, so the button is off while the bag is
    // empty.
    btnPutOne.enable (flag);
    btnPutLine.enable (flag);
    btnPutAll.enable (flag);
    btnPlus.enable (flag);
    btnMinus.enable (flag);
    btnSubmit.enable (flag);
  }

  //********************************************************

  public void init ()
  {
    setBackground (Color.white);
    // With a null layout, each component is positioned by reshape using absolute pixel
    // coordinates.
    setLayout (null);
    goods = new String[10];
    prices = new float[10];
    nums = new int[10];
    for (int i=0; goods.length>i; i++) {
       goods[i] = "Good_" + i;
       // Each price is 0.5 more than its index, so Good_0 costs 0.5 and Good_9 costs 9.5.
       prices[i] = 0.5F + i;
       nums[i] = 0;
    }  
    bag = new Vector ();

    Label l;
    l = new Label ("Goods:");    l.reshape (0, 0, 150, 20);
    add (l);
    l = new Label ("Bag:");      l.reshape (250, 0, 150, 20);
    add (l);
 
    lstAll = new java.awt.List ();
    for (int i=0; i<goods.length; i++) {
       lstAll.addItem (goods[i]);
    }
    lstAll.reshape (0, 20, 150, 100);
    // Preselecting the first catalog row gives the Get handler a valid index and matches the price
    // label set further down.
    lstAll.select (0);
    add (lstAll);

    lstSel = new java.awt.List ();
    lstSel.reshape (250, 20, 150, 100);
    add (lstSel);
    btnGet = new Button ("Get >");
    btnGet.reshape (160, 20, 80, 20);
    add (btnGet);
    btnPutOne = new Button ("< Put one");
    btnPutOne.reshape (160, 50, 80, 20);
    add (btnPutOne);
    btnPutLine = new Button ("<< Put line");
    btnPutLine.reshape (160, 75, 80, 20);
    add (btnPutLine);
    btnPutAll = new Button ("<<< Put all");
    btnPutAll.reshape (160, 100, 80, 20);
    add (btnPutAll);

    Color col = new Color (0, 0, 255);
    l = new Label ("Quant:"); l.reshape (250, 120, 50, 20);
    l.setForeground (col);
    add (l);

    l = lblQuant = new Label (); 
    l.reshape (300, 120, 80, 20);
    l.setForeground (col);
    add (l);

    btnPlus = new Button ("+");
    btnPlus.reshape (380, 120, 20, 10);
    // These two are disabled here and again by enableBagButtons at the end of init.
    btnPlus.disable ();
    add (btnPlus);
    btnMinus = new Button ("-");
    btnMinus.reshape (380, 130, 20, 10);
    btnMinus.disable ();
    add (btnMinus);

    col = new Color (128, 0, 128);
    l = new Label ("Cost:"); l.reshape (250, 160, 50, 20);
    l.setForeground (col);
    add (l);
    l = lblCost = new Label (); l.reshape (300, 160, 100, 20);
    l.setForeground (col);
    add (l);

    col = new Color (0, 128, 0);
    l = new Label ("Price:"); l.reshape (250, 140, 50, 20);
    l.setForeground (col);
    add (l);
    l = lblPrice = new Label (); l.reshape (300, 140, 100, 20);
    l.setForeground (col);
    add (l);

    col = new Color (255, 0,0);
    l = new Label ("Total:"); l.reshape (250, 180, 50, 20);
    l.setForeground (col);
    add (l);
    l = lblTotal = new Label (); l.reshape (300, 180, 100, 20);
    l.setForeground (col);
    add (l);

    col = new Color (0, 0, 128); 
    l = new Label ("Price:");  l.reshape (0, 120, 50, 20);
    l.setForeground (col);
    add (l);
    l = lblPriceAll = new Label (); l.reshape (50, 120, 100, 20);
    l.setText (""+prices[0]+" $");
    l.setForeground (col);
    add (l);

    col = new Color (0, 128, 128);
    l = new Label ("Addres:"); l.reshape (0, 150, 70, 20);
    l.setForeground (col);
    add (l);
    tfAddres = new TextField ();  tfAddres.reshape (70, 150, 170, 20);
    tfAddres.setForeground (col);
    add (tfAddres);
    l = new Label ("Account:");  l.reshape (0, 180, 70, 20);
    l.setForeground (col);
    add (l);
    tfAccount = new TextField ();  tfAccount.reshape (70, 180, 170, 20);
    tfAccount.setForeground (col);
    add (tfAccount);

    btnSubmit = new Button ("Submit"); 
    btnSubmit.reshape (150, 210, 100, 30);
    add (btnSubmit);
    // All bag actions and Submit start disabled until the first Get.
    enableBagButtons (false);
  }

  public boolean handleEvent (Event evt)
  {
    switch (evt.id) {
       // Only list selections are handled here; other events go to the default handler, which
       // passes button presses on to action.
       case Event.LIST_SELECT:
          if (evt.target == lstSel) {
             showBagData ();
             return true;
          } else if (evt.target == lstAll) {
             int i = lstAll.getSelectedIndex ();
             // Keeps the catalog price label in step with the chosen catalog row.
             lblPriceAll.setText (""+prices[i]+" $");
             return (true);
          }
          break;
    }
    return super.handleEvent (evt);
  }

  //============================================================
}
