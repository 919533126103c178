/*
 * Builds a Swing window with one control for each kind of feature: a save button, an open button
 * fed by a list selection, a grid toggle, sizes as radio buttons, colours in a combo box, and one
 * toggle for a connect/disconnect pair. An adapter joins each control to its feature. The
 * Guice-built factory makes all of these adapters except the paired one. Every feature listener
 * ends in say, so a user's click shows up both on the console and in the status line.
 * ListSelectionSource turns a JList selection into the parameter source that the open action
 * reads.
 */
package com.dormelio.example;

import com.dormelio.framework.feature.ActionFeature;
import com.dormelio.framework.feature.ActionParameterDescriptor;
import com.dormelio.framework.feature.BooleanFeature;
import com.dormelio.framework.feature.EnumeratedFeature;
import com.dormelio.framework.location.EnumFeatureAdapter;
import com.dormelio.framework.location.FeatureAdapterFactory;
import com.dormelio.framework.location.FeaturePair;
import com.dormelio.framework.location.PairedFeatureAdapter;
import com.dormelio.framework.location.ParameterSource;
import com.google.inject.Guice;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

/**
 * Example window: one control of each kind, each feature's owner answering
 * with a printed line that the status line repeats.
 */
public class Example
{
   /**
    * Shared by every feature listener through say. Its first text names the ctrl S shortcut that
    * the save feature's application.shortcut hint binds.
    */
   private final JLabel status = new JLabel("Click a control or press ctrl S.");

   /**
    * Start the example.
    *
    * @param args ignored
    */
   public static void main(String[] args)
   {
      // Builds and shows the window on the Swing event thread, where Swing components are meant to
      // be created and changed.
      SwingUtilities.invokeLater(() -> new Example().show());
   }

   /**
    * Each feature listener reports here, so one answer reaches both standard output and the status
    * line.
    */
   private void say(String text)
   {
      System.out.println(text);
      status.setText(text);
   }

   private void show()
   {
      // A fresh injector on each run. The factory it hands back builds every adapter below except
      // the paired one, which is constructed and initialised directly.
      FeatureAdapterFactory factory = Guice.createInjector().getInstance(FeatureAdapterFactory.class);
      JPanel controls = new JPanel(new FlowLayout());

      ActionFeature save = new ActionFeature("file/save", "Save");
      save.setDescription("Save the document");
      // The keystroke text is shown in tool tips, as "(ctrl S)" in the tests. The
      // application.shortcut hint on the next line is what the tests show a key press acts on.
      save.setKeyStroke("ctrl S");
      save.setHint("application.shortcut", "ctrl S");
      save.addActionFeatureListener((f, p) -> say("Saved"));
      JButton saveButton = new JButton();
      // No location name and no parameter sources, because save takes no parameters. setHasText
      // makes the button show the feature's name.
      factory.createActionAdapter(null, Collections.emptyList(), save, saveButton, controls).setHasText(true);
      controls.add(saveButton);

      JList<String> files = new JList<>(new String[] {"a.txt", "b.txt", "c.txt"});
      ActionFeature open = new ActionFeature("file/open", "Open");
      // One String parameter taking one or two values. As the tests show, the false flag hands the
      // listener every selected value as a list, and the bounds enable the button only while one
      // or two files are selected.
      open.addParameter("files", new ActionParameterDescriptor(String.class, false, 1, 2));
      open.addActionFeatureListener((f, p) -> say("Opened " + p.get("files")));
      JButton openButton = new JButton();
      // The list's selection feeds "files". The tests show that a parameterised action with no
      // source is refused with IllegalArgumentException, so this source list must not be empty.
      factory.createActionAdapter(null, List.of(new ListSelectionSource(files)), open, openButton, controls)
         .setHasText(true);
      controls.add(files);
      controls.add(openButton);

      BooleanFeature grid = new BooleanFeature("view/grid", "Grid", false);
      // The '&' marks the mnemonic, so the button reads "Grid on" or "Grid off" with O as its
      // mnemonic, following the value.
      grid.setTrueText("Grid &on");
      grid.setFalseText("Grid &off");
      grid.addValueChangeListener(e -> say("Grid " + e.getNewValue()));
      JToggleButton gridButton = new JToggleButton();
      factory.createBooleanAdapter(null, grid, gridButton, controls).setHasText(true);
      controls.add(gridButton);

      EnumeratedFeature size = new EnumeratedFeature("view/size", "Size", "M");
      size.addValueChangeListener(e -> say("Size " + e.getNewValue()));
      JPanel sizes = new JPanel();
      // The group keeps at most one size button selected. The adapter itself is given only the
      // panel.
      ButtonGroup sizeGroup = new ButtonGroup();
      EnumFeatureAdapter sizeAdapter = factory.createEnumAdapter(null, size, sizes, controls);
      sizeAdapter.setHasText(true);
      for (String value : new String[] {"S", "M", "L"})
      {
         JRadioButton button = new JRadioButton();
         sizeGroup.add(button);
         // Maps this button to its value. With text turned on, a button whose value has no value
         // text shows the raw value, such as "M".
         sizeAdapter.addItem(button, value);
      }
      controls.add(sizes);

      EnumeratedFeature colour = new EnumeratedFeature("view/colour", "Colour", "red");
      // With a change-request listener, a user's choice only asks for a change. The feature and
      // control keep the old value until the owner calls setValue, which this listener does at
      // once, so every request is accepted.
      colour.setChangeRequestListener(e ->
      {
         say("Colour " + e.getNewValue() + " requested, accepted");
         colour.setValue(e.getNewValue());
      });
      JComboBox<String> colours = new JComboBox<>();
      EnumFeatureAdapter colourAdapter = factory.createEnumAdapter(null, colour, colours, controls);
      for (String value : new String[] {"red", "green", "blue"})
      {
         // The combo shows the upper-case text while the feature keeps the lower-case value, so
         // choosing "GREEN" sets "green".
         colour.setValueText(value, value.toUpperCase());
         colourAdapter.addItem(value);
      }
      controls.add(colours);

      ActionFeature connect = new ActionFeature("net/connect", "Connect");
      ActionFeature disconnect = new ActionFeature("net/disconnect", "Disconnect");
      // Disconnect starts disabled, which matches the pair first offering Connect on its button.
      disconnect.setEnabled(false);
      connect.addActionFeatureListener((f, p) -> say("Connected"));
      disconnect.addActionFeatureListener((f, p) -> say("Disconnected"));
      JToggleButton pairButton = new JToggleButton();
      PairedFeatureAdapter pairAdapter = new PairedFeatureAdapter();
      // One toggle alternates between performing connect and disconnect, and its text follows
      // whichever action is offered next.
      pairAdapter.init(null, new FeaturePair(connect, disconnect), pairButton, controls);
      pairAdapter.setHasText(true);
      controls.add(pairButton);

      JFrame frame = new JFrame("dormelio location example");
      frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      frame.add(controls, BorderLayout.CENTER);
      frame.add(status, BorderLayout.SOUTH);
      frame.setSize(720, 120);
      frame.setVisible(true);
   }

   /**
    * Parameter source for the values selected in a list.
    */
   public static class ListSelectionSource implements ParameterSource<String>
   {
      private final JList<String> list;
      /**
       * Fires with null as the old value, so PropertyChangeSupport delivers every event, even when
       * the selection list is equal to the last one.
       */
      private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

      /**
       * Construct a source that follows the selection of a list.
       *
       * @param list list whose selection supplies the values
       */
      public ListSelectionSource(JList<String> list)
      {
         this.list = list;
         // Every selection change, including the intermediate adjusting ones, notifies listeners.
         // The tests show the adapter rechecking its button's enabled state from this.
         list.addListSelectionListener(e -> changes.firePropertyChange("selection", null, list.getSelectedValuesList()));
      }

      @Override
      public Class<String> getParameterType()
      {
         return String.class;
      }

      @Override
      public String getParameter()
      {
         // Gives the first selected value, or null when nothing is selected. The tests show a
         // single-value parameter receiving "a" from the selection a, c.
         return list.getSelectedValue();
      }

      @Override
      public List<String> getParameters()
      {
         return list.getSelectedValuesList();
      }

      @Override
      public int getParameterCount()
      {
         // The adapter compares this count with the parameter's bounds. For example, with bounds 2
         // to 3, one or four selections disable the button.
         return list.getSelectedIndices().length;
      }

      @Override
      public void addPropertyChangeListener(PropertyChangeListener l)
      {
         changes.addPropertyChangeListener(l);
      }

      @Override
      public void removePropertyChangeListener(PropertyChangeListener l)
      {
         changes.removePropertyChangeListener(l);
      }
   }
}
