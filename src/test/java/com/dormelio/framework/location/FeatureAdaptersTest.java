/*
 * Exercises the location adapters as an application uses them. Each test makes features, gets an
 * adapter from a Guice-built factory, and drives the Swing controls with clicks, key events or
 * selections. It then asserts on both the controls and the features. Feature changes reach the
 * controls through the Swing event thread, so tests call flush after such changes before
 * asserting. The shared panel is the parent of every adapter, and the one-pixel image is compared
 * by identity to show that icons come from the feature or its hints.
 */
package com.dormelio.framework.location;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormelio.example.Example.ListSelectionSource;
import com.dormelio.framework.feature.ActionFeature;
import com.dormelio.framework.feature.ActionParameterDescriptor;
import com.dormelio.framework.feature.BooleanFeature;
import com.dormelio.framework.feature.EnumeratedFeature;
import com.dormelio.framework.feature.hints.HintImage;
import com.google.inject.Guice;

import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.accessibility.AccessibleContext;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The adapters as an application uses them: made by the factory from Guice,
 * with the controls clicked as a user would.
 */
class FeatureAdaptersTest
{
   /**
    * JUnit Jupiter makes a new instance for each test method by default, so each test gets its own
    * injector and factory.
    */
   private final FeatureAdapterFactory factory = Guice.createInjector().getInstance(FeatureAdapterFactory.class);
   private final JPanel parent = new JPanel();
   private final Image image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);

   /** Wait until Swing's event thread has shown the feature changes. */
   private static void flush() throws Exception
   {
      // An empty task run with invokeAndWait returns only after every event queued before it has
      // run. Updates that adapters queued are therefore visible afterwards.
      SwingUtilities.invokeAndWait(() -> { });
   }

   private static Image iconImage(Icon icon)
   {
      // The adapters are expected to wrap images in ImageIcon. If they do not, this cast fails and
      // so does the test.
      return ((ImageIcon)icon).getImage();
   }

   /** Show a colour feature's values red and green in a combo box. */
   private EnumFeatureAdapter showColours(EnumeratedFeature colour, JComboBox<String> box)
   {
      // The value texts differ from the values in case, so assertions can tell the shown "Red"
      // from the value "red". Items are added red first, giving a combo box of two entries.
      colour.setValueText("red", "Red");
      colour.setValueText("green", "Green");
      EnumFeatureAdapter adapter = factory.createEnumAdapter(null, colour, box, parent);
      adapter.addItem("red");
      adapter.addItem("green");
      return adapter;
   }

   @Test
   void actionButtonShowsFeatureAndFiresListeners() throws Exception
   {
      ActionFeature save = new ActionFeature("file/save", "Save");
      save.setDescription("Save the file");
      save.setKeyStroke("ctrl S");
      save.setInteractive(true);
      save.setHint("tb.iconOverride", new HintImage(image));
      List<Map<String, Object>> fired = new ArrayList<>();
      save.addActionFeatureListener((f, p) -> fired.add(p));
      JButton button = new JButton();
      // The "tb" location lets the tb.iconOverride hint supply the icon.
      ActionFeatureAdapter adapter = factory.createActionAdapter("tb", List.of(), save, button, parent);
      // Because save is interactive, "{0}..." turns its name into "Save...".
      adapter.setInteractiveSubstitution("{0}...");
      adapter.setHasText(true);
      adapter.setHasToolTip(true);
      adapter.setHasIcon(true);

      assertEquals("Save...", button.getText());
      // The tool tip joins description and keystroke as "description (keystroke)".
      assertEquals("Save the file (ctrl S)", button.getToolTipText());
      assertSame(image, iconImage(button.getIcon()));
      assertEquals("Save the file", button.getAccessibleContext().getAccessibleDescription());
      button.doClick();
      // A parameterless action fires once with an empty parameter map.
      assertEquals(List.of(Map.of()), fired);

      save.setName("Store");
      save.setDescription("Store the file");
      save.setAccessibleName("Store document");
      save.setEnabled(false);
      // The name, description, accessible name and enabled changes are checked only after flush,
      // since the adapter applies them on the event thread.
      flush();
      assertEquals("Store...", button.getText());
      assertEquals("Store the file (ctrl S)", button.getToolTipText());
      assertEquals("Store document", button.getAccessibleContext().getAccessibleName());
      assertFalse(button.isEnabled());
   }

   @Test
   void parameterisedActionPassesSourceValues() throws Exception
   {
      JList<String> files = new JList<>(new String[] {"a", "b", "c"});
      ActionFeature open = new ActionFeature("file/open", "Open");
      open.addParameter("first", new ActionParameterDescriptor(String.class, true, 1, 2));
      open.addParameter("all", new ActionParameterDescriptor(String.class, false, 1, 2));
      List<Map<String, Object>> fired = new ArrayList<>();
      open.addActionFeatureListener((f, p) -> fired.add(p));
      JButton button = new JButton();
      factory.createActionAdapter(null, List.of(new ListSelectionSource(files)), open, button, parent);

      // With nothing selected, the count 0 is below the minimum of 1, so the button starts
      // disabled.
      assertFalse(button.isEnabled());
      files.setSelectedIndices(new int[] {0, 2});
      assertTrue(button.isEnabled());
      button.doClick();
      // The same selection feeds both parameters: the true flag gets the first value "a" alone,
      // and the false flag gets the list a, c.
      assertEquals(List.of(Map.of("first", "a", "all", List.of("a", "c"))), fired);
   }

   @Test
   void shortcutClicksActionAndBooleanButtons() throws Exception
   {
      ActionFeature save = new ActionFeature("file/save", "Save");
      save.setHint("application.shortcut", "ctrl S");
      List<Map<String, Object>> fired = new ArrayList<>();
      save.addActionFeatureListener((f, p) -> fired.add(p));
      // These controls are never shown or focused. The shortcut hint alone is expected to bind the
      // key for the whole application.
      factory.createActionAdapter(null, List.of(), save, new JButton(), parent);
      BooleanFeature grid = new BooleanFeature("view/grid", "Grid", false);
      grid.setHint("application.shortcut", "ctrl G");
      factory.createBooleanAdapter(null, grid, new JToggleButton(), parent);

      JButton focused = new JButton();
      // Dispatching through a component passes the key event to the keyboard focus manager's
      // dispatchers first. So ctrl S and ctrl G act without either feature's control being
      // involved.
      focused.dispatchEvent(new KeyEvent(focused, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_S,
                                         KeyEvent.CHAR_UNDEFINED));
      focused.dispatchEvent(new KeyEvent(focused, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_G,
                                         KeyEvent.CHAR_UNDEFINED));
      assertEquals(1, fired.size());
      // Grid has no change-request listener, so the shortcut sets its value directly.
      assertTrue(grid.getValue());
   }

   @Test
   void toggleButtonFollowsBooleanValue() throws Exception
   {
      BooleanFeature grid = new BooleanFeature("view/grid", "Grid", false);
      grid.setTrueText("Grid &on");
      grid.setFalseText("Grid o&ff");
      grid.setKeyStroke("ctrl G");
      grid.setHint("tb.tooltipOverride", "Grid lines");
      // JAWSTrue gives the accessible description announced when the value turns true. The
      // listener below records description changes to check for it.
      grid.setHint("JAWSTrue", "grid shown");
      grid.setTrueIcon(image);
      JToggleButton button = new JToggleButton();
      BooleanFeatureAdapter adapter = factory.createBooleanAdapter("tb", grid, button, parent);
      adapter.setHasText(true);
      adapter.setHasToolTip(true);
      adapter.setHasIcon(true);
      List<Object> announced = new ArrayList<>();
      button.getAccessibleContext().addPropertyChangeListener(e ->
      {
         if (AccessibleContext.ACCESSIBLE_DESCRIPTION_PROPERTY.equals(e.getPropertyName()))
            announced.add(e.getNewValue());
      });

      // A false value shows the false text with its '&' removed, and the character after it,
      // upper-cased, as the mnemonic: "Grid o&ff" gives "Grid off" and F.
      assertEquals("Grid off", button.getText());
      assertEquals('F', button.getMnemonic());
      // The tb.tooltipOverride hint replaces the description part of the tool tip, and the
      // keystroke is still added.
      assertEquals("Grid lines (ctrl G)", button.getToolTipText());
      // The true icon becomes the selected icon, so it shows while the toggle is on.
      assertSame(image, iconImage(button.getSelectedIcon()));
      button.doClick();
      flush();
      assertTrue(grid.getValue());
      assertTrue(button.isSelected());
      assertEquals("Grid on", button.getText());
      assertEquals('O', button.getMnemonic());
      assertTrue(announced.contains("grid shown"));

      grid.setMutable(false);
      flush();
      // An immutable feature disables its button.
      assertFalse(button.isEnabled());
   }

   @Test
   void buttonsChooseEnumValue() throws Exception
   {
      EnumeratedFeature size = new EnumeratedFeature("view/size", "Size", "M");
      size.setValueText("S", "Small");
      size.setValueIconImage("S", image);
      JPanel sizes = new JPanel();
      EnumFeatureAdapter adapter = factory.createEnumAdapter(null, size, sizes, parent);
      adapter.setHasText(true);
      adapter.setHasIcon(true);
      JToggleButton small = new JToggleButton();
      JToggleButton medium = new JToggleButton();
      adapter.addItem(small, "S");
      adapter.addItem(medium, "M");

      // S shows its value text and icon. M has no value text, so it shows its raw value, and the
      // initial value M selects its button.
      assertEquals("Small", small.getText());
      assertSame(image, iconImage(small.getIcon()));
      assertEquals("M", medium.getText());
      assertTrue(medium.isSelected());
      small.doClick();
      flush();
      assertEquals("S", size.getValue());
      assertTrue(small.isSelected());
      assertFalse(medium.isSelected());
      small.doClick();
      // Clicking the value that is already selected keeps it selected instead of toggling it off.
      assertTrue(small.isSelected());

      size.setEnabled(false);
      flush();
      assertFalse(medium.isEnabled());
      // Disabling the enumerated feature both disables and hides its buttons.
      assertFalse(medium.isVisible());
   }

   @Test
   void comboBoxChoosesEnumValue() throws Exception
   {
      EnumeratedFeature colour = new EnumeratedFeature("view/colour", "Colour", "red");
      JComboBox<String> box = new JComboBox<>();
      showColours(colour, box);

      assertEquals(2, box.getItemCount());
      assertEquals("Red", box.getSelectedItem());
      // The combo box selects by shown text in both directions: choosing "Green" sets green, and
      // setting red selects "Red".
      box.setSelectedItem("Green");
      flush();
      assertEquals("green", colour.getValue());
      colour.setValue("red");
      flush();
      assertEquals("Red", box.getSelectedItem());
   }

   @Test
   void pairedButtonOffersOnThenOff() throws Exception
   {
      ActionFeature connect = new ActionFeature("net/connect", "Connect");
      ActionFeature disconnect = new ActionFeature("net/disconnect", "Disconnect");
      connect.setDescription("Go online");
      disconnect.setEnabled(false);
      List<String> fired = new ArrayList<>();
      connect.addActionFeatureListener((f, p) -> fired.add("on"));
      disconnect.addActionFeatureListener((f, p) -> fired.add("off"));
      JToggleButton button = new JToggleButton();
      PairedFeatureAdapter adapter = new PairedFeatureAdapter();
      // The paired adapter is created with new and init, not by the factory.
      adapter.init(null, new FeaturePair(connect, disconnect), button, parent);
      adapter.setHasText(true);
      adapter.setHasToolTip(true);

      // With disconnect disabled, the button offers connect, with its name as text and its
      // description as tool tip.
      assertEquals("Connect", button.getText());
      assertEquals("Go online", button.getToolTipText());
      // Clicked on the event thread so the state right after the click, before queued updates run,
      // can be checked. The button is already selected and relabelled at that point.
      SwingUtilities.invokeAndWait(() ->
      {
         button.doClick();
         assertTrue(button.isSelected());
         assertEquals("Disconnect", button.getText());
      });
      flush();
      assertTrue(button.isSelected());
      assertEquals("Disconnect", button.getText());
      button.doClick();
      flush();
      assertFalse(button.isSelected());
      assertEquals("Connect", button.getText());
      // Each click performs exactly one action of the pair, in turn: connect first, then
      // disconnect.
      assertEquals(List.of("on", "off"), fired);

      connect.setEnabled(false);
      flush();
      // Connect is the action on offer again, so disabling it disables the button.
      assertFalse(button.isEnabled());

      ActionFeature link = new ActionFeature("net/link", "Link");
      // NAME_OVERRIDE_HINT on the offered action replaces its name as the button text.
      link.setHint(FeatureAdapter.NAME_OVERRIDE_HINT, "Online");
      JToggleButton linkButton = new JToggleButton();
      PairedFeatureAdapter linkAdapter = new PairedFeatureAdapter();
      linkAdapter.init(null, new FeaturePair(link, disconnect), linkButton, parent);
      linkAdapter.setHasText(true);
      assertEquals("Online", linkButton.getText());
   }

   @Test
   void parameterCountsAndSourcesBoundTheAction() throws Exception
   {
      ActionFeature open = new ActionFeature("file/open", "Open");
      open.addParameter("files", new ActionParameterDescriptor(String.class, false, 2, 3));
      // At least two values are needed and no source can supply them, so creating the adapter is
      // refused.
      assertThrows(IllegalArgumentException.class,
                   () -> factory.createActionAdapter(null, List.of(), open, new JButton(), parent));

      JList<String> files = new JList<>(new String[] {"a", "b", "c", "d"});
      JButton button = new JButton();
      factory.createActionAdapter(null, List.of(new ListSelectionSource(files)), open, button, parent);
      // Bounds 2 to 3: one or four selections disable the button, and two or three enable it.
      files.setSelectedIndices(new int[] {0});
      assertFalse(button.isEnabled());
      files.setSelectedIndices(new int[] {0, 1});
      assertTrue(button.isEnabled());
      files.setSelectedIndices(new int[] {0, 1, 2});
      assertTrue(button.isEnabled());
      files.setSelectedIndices(new int[] {0, 1, 2, 3});
      assertFalse(button.isEnabled());
   }

   @Test
   void changeRequestWaitsForOwner() throws Exception
   {
      List<Object> requested = new ArrayList<>();
      BooleanFeature grid = new BooleanFeature("view/grid", "Grid", false);
      // Both owners only record requests and never accept them.
      grid.setChangeRequestListener(e -> requested.add(e.getNewValue()));
      JToggleButton button = new JToggleButton();
      factory.createBooleanAdapter(null, grid, button, parent);
      EnumeratedFeature colour = new EnumeratedFeature("view/colour", "Colour", "red");
      colour.setChangeRequestListener(e -> requested.add(e.getNewValue()));
      JComboBox<String> box = new JComboBox<>();
      showColours(colour, box);

      button.doClick();
      box.setSelectedItem("Green");
      flush();
      // The click becomes a request for true and the combo choice a request for green. The
      // features and controls stay at false and red.
      assertEquals(List.of(true, "green"), requested);
      assertFalse(grid.getValue());
      assertFalse(button.isSelected());
      assertEquals("red", colour.getValue());
      assertEquals("Red", box.getSelectedItem());

      // Once the owners set the values, the controls follow them.
      grid.setValue(true);
      colour.setValue("green");
      flush();
      assertTrue(button.isSelected());
      assertEquals("Green", box.getSelectedItem());
   }

   @Test
   void enumRefusesNullAndUnmappedItems() throws Exception
   {
      EnumeratedFeature size = new EnumeratedFeature("view/size", "Size", "M");
      EnumFeatureAdapter adapter = factory.createEnumAdapter(null, size, new JPanel(), parent);
      // A null value for a button is refused, as is the String-only addItem on an adapter made for
      // a panel.
      assertThrows(IllegalArgumentException.class, () -> adapter.addItem(new JToggleButton(), null));
      assertThrows(IllegalArgumentException.class, () -> adapter.addItem("M"));

      List<String> logged = new ArrayList<>();
      Handler handler = new Handler()
      {
         @Override
         public void publish(LogRecord r)
         {
            logged.add(r.getMessage());
         }

         @Override
         public void flush()
         {
         }

         @Override
         public void close()
         {
         }
      };
      // Captures the framework log while a toggle button unknown to the adapter sends it an action
      // event. The handler is removed after the click so the shared logger does not keep it.
      Logger.getLogger("com.dormelio").addHandler(handler);
      JToggleButton unmapped = new JToggleButton();
      unmapped.addActionListener(adapter);
      unmapped.doClick();
      Logger.getLogger("com.dormelio").removeHandler(handler);
      // The adapter logs the null mapping, deselects the button, and leaves the value at M.
      assertFalse(unmapped.isSelected());
      assertEquals(List.of("Enumerated feature view/size: action event maps to null value"), logged);
      assertEquals("M", size.getValue());
   }

   @Test
   void disposedAdaptersNoLongerFollowFeatures() throws Exception
   {
      ActionFeature save = new ActionFeature("file/save", "Save");
      JButton saveButton = new JButton();
      // Each adapter is disposed right after it is created.
      factory.createActionAdapter(null, List.of(), save, saveButton, parent).dispose();
      BooleanFeature grid = new BooleanFeature("view/grid", "Grid", false);
      JToggleButton gridButton = new JToggleButton();
      factory.createBooleanAdapter(null, grid, gridButton, parent).dispose();
      EnumeratedFeature colour = new EnumeratedFeature("view/colour", "Colour", "red");
      JComboBox<String> box = new JComboBox<>();
      EnumFeatureAdapter adapter = showColours(colour, box);
      adapter.dispose();
      ActionFeature connect = new ActionFeature("net/connect", "Connect");
      ActionFeature disconnect = new ActionFeature("net/disconnect", "Disconnect");
      JToggleButton pairButton = new JToggleButton();
      PairedFeatureAdapter paired = new PairedFeatureAdapter();
      paired.init(null, new FeaturePair(connect, disconnect), pairButton, parent);
      paired.dispose();

      save.setEnabled(false);
      grid.setValue(true);
      colour.setValue("green");
      connect.setEnabled(false);
      disconnect.setEnabled(false);
      flush();
      // After disposal, feature changes leave every control as it was: enabled, unselected, and
      // showing "Red".
      assertTrue(saveButton.isEnabled());
      assertFalse(gridButton.isSelected());
      assertEquals("Red", box.getSelectedItem());
      assertTrue(pairButton.isEnabled());
   }
}
