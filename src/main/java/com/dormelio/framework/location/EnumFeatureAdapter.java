/*
 * Binds an enumerated feature to Swing, either as a JComboBox of display strings or as buttons
 * added to a container, with enumMap mapping each button or display string to its value. User
 * clicks arrive in actionPerformed, which either asks the feature for a change or sets the value
 * directly. Feature changes arrive through the inherited metaDataChanged, which runs
 * doMetaDataChanged on the Swing event thread to refresh selection, enabled state, visibility,
 * text and icons. init must run before either addItem, and dispose detaches the listeners and
 * buttons.
 */
package com.dormelio.framework.location;

import com.dormelio.framework.feature.AbstractFeature;
import com.dormelio.framework.feature.EnumeratedFeature;
import com.dormelio.framework.feature.MetaDataEvent;
import com.dormelio.gui.AccessibilityUtils;
import com.dormelio.util.log.Logger;
import com.google.inject.Inject;

import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.accessibility.AccessibleContext;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;

public class EnumFeatureAdapter extends FeatureAdapter implements ActionListener
{
   private EnumeratedFeature feature;
   private Container enumContainer = null;
   private boolean hideWhenDisabled = true;
   private boolean wantsText = false;
   private boolean wantsIcons = false;

   private Logger logger;

   private Map<Object, Object> enumMap = new HashMap<Object, Object>();

   @Inject
   public EnumFeatureAdapter(Logger logger)
   {
      this.logger = logger;
   }

   /**
    * Items are added to item when it is given, else to parent; a JComboBox container is listened
    * to as a whole, while button containers get a listener per button in addItem.
    */
   void init(String prefix, EnumeratedFeature f, Container item, Container parent)
   {
      super.init(prefix, f, item, parent);
      feature = f;
      if (item == null)
         enumContainer = parent;
      else
         enumContainer = item;

      if (enumContainer instanceof JComboBox)
         ((JComboBox) enumContainer).addActionListener(this);

      // With this flag set, every disabled item, button or component is also hidden, here and in
      // addItem and doMetaDataChanged.
      hideWhenDisabled = true;

      if (item != null)
      {
         item.setEnabled(feature.isEnabled());
         if (hideWhenDisabled)
            item.setVisible(feature.isEnabled());
      }

      // Registration happens after the initial enabled state is applied, so later changes reach
      // doMetaDataChanged.
      feature.addMetaDataListener(this);

      setContainerAccessibilityInfo();
   }

   private void setContainerAccessibilityInfo()
   {
      // Accessible name and description fall back to the plain name and description when the
      // accessible variants are null.
      String name = (feature.getAccessibleName() != null ? feature.getAccessibleName() : feature.getName());
      String description = (feature.getAccessibleDescription() != null) ? feature.getAccessibleDescription() :
         feature.getDescription();

      AccessibilityUtils.setAccessibleInfo(enumContainer, name, description);
   }

   private void setItemAccessibilityInfo(AbstractButton btn, String accessibleName)
   {
      AccessibilityUtils.setAccessibleInfo(btn, accessibleName, null);
   }

   @Override
   public void setHasToolTip(boolean hasTip)
   {
   }

   @Override
   public void setHasText(boolean b)
   {
      // Repeating the current setting returns early without touching the component.
      if (wantsText == b)
         return;

      wantsText = b;

      if (wantsText)
         setText();
      else if (enumContainer instanceof AbstractButton)
         ((AbstractButton) enumContainer).setText(null);
   }

   public void setText()
   {
      if (enumContainer instanceof AbstractButton)
      {
         AbstractButton b = (AbstractButton) enumContainer;
         b.setText(feature.getName());
      }
   }

   public void setHasIcon(boolean b)
   {
      if (wantsIcons == b)
         return;

      wantsIcons = b;

      if (wantsIcons)
         setIcon();
      else if (enumContainer instanceof AbstractButton)
         ((AbstractButton) enumContainer).setIcon(null);
   }

   public void setIcon()
   {
      if (enumContainer instanceof AbstractButton)
      {
         AbstractButton b = (AbstractButton) enumContainer;
         Image img = feature.getDefaultIcon();
         // A null default icon clears any icon already on the button.
         if (img != null)
            b.setIcon(new ImageIcon(img));
         else
            b.setIcon(null);
      }
   }

   /**
    * Button mode: the button itself is the enumMap key, so actionPerformed and applySelection can
    * find its value directly.
    */
   public void addItem(AbstractButton button, Object val)
   {
      if (val == null)
         throw new IllegalArgumentException("associated enum value is NULL: " + feature);

      enumMap.put(button, val);
      button.addActionListener(this);

      // Text and icon settings are read at add time, so toggle them before adding items; later
      // valueText and valueIconImage events refresh existing buttons.
      if (wantsText)
      {
         String text = feature.getValueText(val);
         if (text == null && val != null)
            text = val.toString();
         button.setText(text);
         setItemAccessibilityInfo(button, text);
      }

      if (wantsIcons)
      {
         Image img = feature.getValueIconImage(val);
         Icon icon = img == null ? null : new ImageIcon(img);
         button.setIcon(icon);
      }

      // The button starts selected only when its value equals the feature's current value.
      button.setSelected(val.equals(feature.getValue()));

      if (hideWhenDisabled)
         button.setVisible(feature.isEnabled());

      // A feature that can neither be set nor accept change requests leaves the button disabled,
      // since a click could change nothing.
      if (!feature.isMutable() && !feature.isChangeRequestSupported())
         button.setEnabled(false);

      enumContainer.add(button);
   }

   public void addItem(Object val)
   {
      if (!(enumContainer instanceof JComboBox))
         throw new IllegalArgumentException("incompatible enum container type: " + enumContainer.getClass().getName());

      if (val == null)
         throw new IllegalArgumentException("associated enum value is NULL: " + feature);

      String item = feature.getValueText(val);
      // Combo mode keys enumMap by display text, so two values with the same text share one key
      // and the later one wins.
      enumMap.put(item, val);

      JComboBox cb = (JComboBox) enumContainer;
      // The listener is detached while adding because JComboBox.addItem selects the first item of
      // an empty list and fires an action event, which would otherwise be treated as a user
      // choice.
      cb.removeActionListener(this);
      cb.addItem(item);
      cb.addActionListener(this);

      if (val.equals(feature.getValue()))
         cb.setSelectedItem(item);
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      Object src = e.getSource();

      if (src instanceof JComboBox)
      {
         JComboBox cb = (JComboBox) enumContainer;
         // The selected display string is looked up in enumMap; a string with no entry yields
         // null, which is logged and clears the selection.
         Object val = enumMap.get(cb.getSelectedItem());
         if (val == null)
         {
            logger.error("Enumerated feature " + feature.getPath() + ": action event maps to null value");
            cb.setSelectedItem(null);
            return;
         }
         // Choosing the current value again does nothing.
         if (!val.equals(feature.getValue()))
         {
            if (feature.isChangeRequestSupported())
            {
               // When change requests are supported, the view is put back on the current value
               // first; it moves to the new one only when a ValueFeature.value event confirms the
               // change.
               applySelection(feature.getValue());
               feature.requestValue(val);
            }
            else
               feature.setValue(val);
         }
      }
      else
      {
         AbstractButton button = (AbstractButton) src;
         Object val = enumMap.get(button);
         if (val == null)
         {
            logger.error("Enumerated feature " + feature.getPath() + ": action event maps to null value");
            button.setSelected(false);
            return;
         }
         // Example: if the feature holds "B" and the "A" button is clicked, "A" is requested or
         // set; clicking "B" again only reselects it.
         if (!val.equals(feature.getValue()))
         {
            if (feature.isChangeRequestSupported())
            {
               applySelection(feature.getValue());
               feature.requestValue(val);
            }
            else
               feature.setValue(val);
         }
         // Clicking the button of the current value keeps it selected.
         else
            button.setSelected(true);
      }
   }

   /**
    * The combo box is selected by display text; for buttons, each one is selected only when its
    * mapped value equals val, so a null val clears every button.
    */
   private void applySelection(Object val)
   {
      if (enumContainer instanceof JComboBox)
      {
         String item = feature.getValueText(val);
         ((JComboBox) enumContainer).setSelectedItem(item);
      }
      else
      {
         for (Object button : enumMap.keySet())
         {
            if (button == null)
               continue;

            ((AbstractButton) button).setSelected(val != null && val.equals(enumMap.get(button)));
         }
      }
   }

   @Override
   public void doMetaDataChanged(MetaDataEvent ev)
   {
      String id = ev.getID();

      // A value change moves the selection and then announces the new value text to assistive
      // technology.
      if (id.equals("ValueFeature.value"))
      {
         Object val = ev.getNewValue();

         applySelection(val);

         if (enumContainer != null)
         {
            String valueText = feature.getValueText(val);
            if (valueText != null)
            {
               // Strip mnemonic characters and announce the new value as the
               // container's accessible description.
               valueText = valueText.replace("&", "");
               // The old value is passed as an empty string so listeners see a change even if the
               // description text is the same.
               enumContainer.getAccessibleContext().firePropertyChange(AccessibleContext.ACCESSIBLE_DESCRIPTION_PROPERTY,
                                                                       "", valueText);
            }
         }
      }
      else if (id.equals("Feature.enabled"))
      {
         // The adapter's own component is updated first; in button mode the loop below then
         // updates each button, since the buttons carry their own enabled and visible state.
         Component cmp = getComponent();
         if (cmp != null)
         {
            cmp.setEnabled(feature.isEnabled());

            if (hideWhenDisabled)
               cmp.setVisible(feature.isEnabled());
         }

         if (!(cmp instanceof JComboBox))
            for (Object obj : enumMap.keySet())
            {
               AbstractButton button = (AbstractButton) obj;

               if (button == null)
                  continue;

               button.setEnabled(feature.isEnabled());

               if (hideWhenDisabled)
                  button.setVisible(feature.isEnabled());
            }
      }
      else if (id.equals("Feature.name"))
      {
         // Only a button component shows the feature name; combo boxes and plain containers are
         // skipped.
         if (wantsText)
         {
            Component cmp = getComponent();
            if (cmp != null)
               if (cmp instanceof AbstractButton)
                  setButtonText((AbstractButton) cmp, feature);
         }
      }
      else if ("EnumeratedFeature.valueText" == id)
      {
         // Combo mode is skipped because its items are the display strings used as enumMap keys.
         if (wantsText && !(enumContainer instanceof JComboBox))
         {
            for (Object obj : enumMap.keySet())
            {
               AbstractButton button = (AbstractButton) obj;

               Object val = enumMap.get(button);
               if (val != null)
               {
                  String text = feature.getValueText(val);
                  // When a value has no display text, the fallback is logged and the value's
                  // toString is shown instead.
                  if (text == null && val != null)
                  {
                     logger.message(this, "addItem",
                                    "Feature item " + feature + " has no per-value display " +
                                    "text for " + val + ", using toString text.");
                     text = val.toString();
                  }
                  button.setText(text);
               }
            }
         }
      }
      else if ("EnumeratedFeature.valueIconImage" == id)
      {
         // Each button's icon is rebuilt from its value's image; a null image clears the icon.
         if (wantsIcons && !(enumContainer instanceof JComboBox))
         {
            for (Object obj : enumMap.keySet())
            {
               AbstractButton button = (AbstractButton) obj;
               Object val = enumMap.get(button);
               if (val != null)
               {
                  Image img = feature.getValueIconImage(val);
                  Icon icon = img == null ? null : new ImageIcon(img);
                  button.setIcon(icon);
               }
            }
         }
      }
      else if ("EnumeratedFeature.defaultIcon" == id)
      {
         if (wantsIcons)
            setIcon();
      }
   }

   @Override
   public void dispose()
   {
      // Feature events are detached before the buttons are removed and the map is cleared.
      feature.removeMetaDataListener(this);

      // In combo mode only the container listener is removed; its items are left as they are.
      if (enumContainer instanceof JComboBox)
         ((JComboBox) enumContainer).removeActionListener(this);
      else
         for (Object obj : enumMap.keySet())
         {
            AbstractButton button = (AbstractButton) obj;

            if (button != null)
            {
               button.removeActionListener(this);
               enumContainer.remove(button);
            }
         }
      enumMap.clear();
   }

   /**
    * A name override from the hint prefix takes precedence over the feature's own name.
    */
   private void setButtonText(AbstractButton button, AbstractFeature feature)
   {
      if (!wantsText)
         return;

      String text = getNameOverride();
      if (text == null)
         text = feature.getName();
      button.setText(text);
   }


}
