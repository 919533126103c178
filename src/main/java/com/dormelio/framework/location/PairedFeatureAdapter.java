package com.dormelio.framework.location;

import com.dormelio.framework.feature.ActionFeature;
import com.dormelio.framework.feature.Feature;
import com.dormelio.framework.feature.MetaDataEvent;
import com.dormelio.framework.feature.MetaDataListener;
import com.dormelio.gui.AccessibilityUtils;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Icon;

/**
 * Manages component state and appearance changes for a pair of
 * <code>ActionFeature</code>s appearing as a single button.
 */
public class PairedFeatureAdapter extends FeatureAdapter implements ActionListener, MetaDataListener
{
   private boolean text = false;
   private boolean icon = false;
   private boolean tips = false;

   private FeaturePair pair;
   private AbstractButton button;

   /**
    * Kept apart from the superclass overrides. At init these are read from the unprefixed hint, On
    * feature first, then Off.
    */
   private String nameOverride = null;
   private String tipOverride = null;

   private CachedImageIcon trueIcon;
   private CachedImageIcon falseIcon;

   /**
    * Initiate the state of the adapter with the specified user interface component
    * and paired feature.
    *
    * @param prefix optional hint prefix
    * @param pair paired feature
    * @param button button showing the pair
    * @param parent parent component to the button
    */
   public void init(String prefix, FeaturePair pair, AbstractButton button, Container parent)
   {
      // set information on the ON feature only for super class, special cases
      // for this adapter will be handled by this class only
      super.init(prefix, pair.getOn(), button, parent);
      this.pair = pair;
      this.button = button;

      // The button is selected while the pair is selected, so the selected icon comes from Off and
      // the plain icon from On. The button always shows the feature a click would invoke.
      trueIcon = new CachedImageIcon(new ImageSetter()
      {
         @Override
         public void setIcon(Icon i)
         {
            PairedFeatureAdapter.this.button.setSelectedIcon(i);
         }
      });
      falseIcon = new CachedImageIcon(new ImageSetter()
      {
         @Override
         public void setIcon(Icon i)
         {
            PairedFeatureAdapter.this.button.setIcon(i);
         }
      });

      nameOverride = (String)pair.getOn().getHintValue(FeatureAdapter.NAME_OVERRIDE_HINT, String.class);
      if (nameOverride == null)
         nameOverride = (String)pair.getOff().getHintValue(FeatureAdapter.NAME_OVERRIDE_HINT, String.class);

      tipOverride = (String)pair.getOn().getHintValue(FeatureAdapter.TIP_OVERRIDE_HINT, String.class);
      if (tipOverride == null)
         tipOverride = (String)pair.getOff().getHintValue(FeatureAdapter.TIP_OVERRIDE_HINT, String.class);

      pair.getOn().addMetaDataListener(this);
      pair.getOff().addMetaDataListener(this);

      button.setEnabled(pair.isEnabled());
      button.setSelected(pair.isSelected());
      button.addActionListener(this);

      // Both calls target the same button, so the Off feature's accessible name and description
      // are the ones kept.
      setAccessibilityInfo(pair.getOn());
      setAccessibilityInfo(pair.getOff());
   }

   private void setAccessibilityInfo(ActionFeature feature)
   {
      String name = (feature.getAccessibleName() != null ? feature.getAccessibleName() : feature.getName());
      String description = (feature.getAccessibleDescription() != null) ? feature.getAccessibleDescription() :
         feature.getDescription();

      AccessibilityUtils.setAccessibleInfo(button, name, description);
   }

   /**
    * Respond to user preference of displaying text of items.
    *
    * @param value true if the user wishes to see text
    */
   @Override
   public void setHasText(boolean value)
   {
      if (text == value)
         return;

      text = value;

      if (text)
      {
         // With a prefix, this replaces the unprefixed override with the On feature's prefixed
         // hint, which may be null. The Off feature is not consulted here.
         if (getHintPrefix() != null)
            nameOverride = (String)pair.getOn().getHintValue(getHintName(FeatureAdapter.NAME_OVERRIDE_HINT), String.class);

         String txt = nameOverride;

         if (pair.isSelected())
         {
            if (txt == null)
               txt = pair.getOff().getName();
            button.setText(txt);
         }
         else
         {
            if (txt == null)
               txt = pair.getOn().getName();
            button.setText(txt);
         }
      }
      else
         getButton().setText(null);
   }

   /**
    * Respond to user preference of showing icons of items.
    *
    * @param value true if the user wishes to see icons
    */
   public void setHasIcon(boolean value)
   {
      if (icon == value)
         return;

      icon = value;

      if (icon)
      {
         falseIcon.set(pair.getOn().getDefaultIcon());
         trueIcon.set(pair.getOff().getDefaultIcon());
      }
      else
      {
         getButton().setSelectedIcon(null);
         getButton().setIcon(null);
      }
   }

   @Override
   public void setHasToolTip(boolean value)
   {
      if (tips == value)
         return;

      tips = value;

      if (tips)
         updateTip();
      else
         getButton().setToolTipText(null);
   }

   /**
    * Retrieve the button
    *
    * @return the button
    */
   public AbstractButton getButton()
   {
      return button;
   }

   /**
    * Retrieve the feature related to the state of the button.
    *
    * @return feature related to display state of button
    */
   @Override
   public Feature getFeature()
   {
      // A selected pair shows and acts as Off; otherwise as On.
      return (pair.isSelected() ? pair.getOff() : pair.getOn());
   }

   /**
    * Deregister all event listeners, dispose of the feature adapter.
    */
   @Override
   public void dispose()
   {
      button.removeActionListener(this);
      pair.getOn().removeMetaDataListener(this);
      pair.getOff().removeMetaDataListener(this);
   }

   /**
    * Respond to an action firing on the button.
    *
    * @param e mouse action event occurring in button
    */
   @Override
   public void actionPerformed(ActionEvent e)
   {
      // Clicking a toggle button flips its selection on its own. updateState resets the button to
      // the pair's state, which a disabled pair leaves unchanged.
      if (pair.isEnabled())
         pair.setSelected(!pair.isSelected());
      updateState();
   }

   private void updateText()
   {
      if (!text)
         return;

      String label = nameOverride;
      if (label == null)
      {
         if (pair.isSelected())
            label = pair.getOff().getName();
         else
            label = pair.getOn().getName();
      }

      // setText is called only when the label differs from the current text.
      if (label == null)
      {
         if (button.getText() != null)
            button.setText(label);
      }
      else
      {
         if (!label.equals(button.getText()))
            button.setText(label);
      }
   }

   private void updateTip()
   {
      if (!tips)
         return;

      String tooltip = tipOverride;
      if (tooltip == null)
         if (pair.isSelected())
            tooltip = pair.getOff().getDescription();
         else
            tooltip = pair.getOn().getDescription();
      button.setToolTipText(tooltip);
   }

   /**
    * Handle the meta data event indicating an enabling or disabling of the
    * associated feature or a change of its icon or name.
    *
    * @param e meta data change event
    */
   @Override
   public void doMetaDataChanged(MetaDataEvent e)
   {
      String id = e.getID();

      if (id.equals("Feature.enabled"))
         updateState();
      else if (icon && id.equals("Action.dftIcon"))
      {
         // Icon events from On update the unselected icon. Events from any other source update the
         // selected icon.
         if (e.getSourceFeature() == pair.getOn())
            falseIcon.set(pair.getOn().getDefaultIcon());
         else
            trueIcon.set(pair.getOff().getDefaultIcon());
      }
      else if (text && id.equals("Feature.name"))
         updateText();
   }

   private void updateState()
   {
      button.setEnabled(pair.isEnabled());
      button.setSelected(pair.isSelected());
      updateText();
      updateTip();
   }

   /**
    * Yields "null" plus the hint when no prefix is set, so callers check getHintPrefix first.
    */
   private String getHintName(String hint)
   {
      return (getHintPrefix() + hint);
   }
}
