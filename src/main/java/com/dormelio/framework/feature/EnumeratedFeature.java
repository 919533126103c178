package com.dormelio.framework.feature;

import java.awt.Image;
import java.util.HashMap;
import java.util.Map;

/**
 * A choice among the owner's values, with a text and an icon for each value.
 */
public class EnumeratedFeature extends ValueFeature<Object>
{
   private final Map<Object, String> valueTexts = new HashMap<Object, String>();
   private final Map<Object, Image> valueIcons = new HashMap<Object, Image>();
   private Image defaultIcon = null;

   /**
    * Construct a mutable enumerated feature.
    *
    * @param path feature path
    * @param name display name
    * @param value initial value
    */
   public EnumeratedFeature(String path, String name, Object value)
   {
      super(path, name, value);
   }

   /**
    * Retrieve the text shown for a value.
    *
    * @param value one of the feature's values
    * @return text, or null if none is set
    */
   public String getValueText(Object value)
   {
      return valueTexts.get(value);
   }

   /**
    * Set the text shown for a value; fires "EnumeratedFeature.valueText".
    *
    * @param value one of the feature's values
    * @param text text for the value
    */
   public void setValueText(Object value, String text)
   {
      String old = valueTexts.put(value, text);
      fireMetaDataChanged("EnumeratedFeature.valueText", old, text);
   }

   /**
    * Retrieve the icon shown for a value.
    *
    * @param value one of the feature's values
    * @return icon, or null if none is set
    */
   public Image getValueIconImage(Object value)
   {
      return valueIcons.get(value);
   }

   /**
    * Set the icon shown for a value; fires "EnumeratedFeature.valueIconImage".
    *
    * @param value one of the feature's values
    * @param icon icon for the value
    */
   public void setValueIconImage(Object value, Image icon)
   {
      Image old = valueIcons.put(value, icon);
      fireMetaDataChanged("EnumeratedFeature.valueIconImage", old, icon);
   }

   /** @return icon of the feature itself, or null */
   public Image getDefaultIcon()
   {
      return defaultIcon;
   }

   /** @param icon icon of the feature itself; fires "EnumeratedFeature.defaultIcon" */
   public void setDefaultIcon(Image icon)
   {
      Image old = defaultIcon;
      defaultIcon = icon;
      fireMetaDataChanged("EnumeratedFeature.defaultIcon", old, icon);
   }
}
