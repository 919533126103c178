package com.dormelio.framework.feature;

import java.awt.Image;

/**
 * An on/off setting, with texts and icons for each state.
 */
public class BooleanFeature extends ValueFeature<Boolean>
{
   private String trueText = null;
   private String falseText = null;
   private String keyStroke = null;
   private Image trueIcon = null;
   private Image falseIcon = null;
   private Image pressedIcon = null;
   private Image disabledTrueIcon = null;
   private Image disabledFalseIcon = null;
   private Image rolloverTrueIcon = null;
   private Image rolloverFalseIcon = null;

   /**
    * Construct a mutable boolean feature.
    *
    * @param path feature path
    * @param name display name
    * @param value initial value
    */
   public BooleanFeature(String path, String name, boolean value)
   {
      super(path, name, value);
   }

   /** @return text while true, or null to use the name */
   public String getTrueText()
   {
      return trueText;
   }

   /** @param text text while true, '&amp;' marking the mnemonic; fires "BooleanFeature.trueText" */
   public void setTrueText(String text)
   {
      String old = trueText;
      trueText = text;
      fireMetaDataChanged("BooleanFeature.trueText", old, text);
   }

   /** @return text while false, or null to use the name */
   public String getFalseText()
   {
      return falseText;
   }

   /** @param text text while false, '&amp;' marking the mnemonic; fires "BooleanFeature.falseText" */
   public void setFalseText(String text)
   {
      String old = falseText;
      falseText = text;
      fireMetaDataChanged("BooleanFeature.falseText", old, text);
   }

   /** @return keystroke text shown in the tooltip, or null */
   public String getKeyStroke()
   {
      return keyStroke;
   }

   /** @param keyStroke keystroke text; fires "BooleanFeature.keystroke" */
   public void setKeyStroke(String keyStroke)
   {
      String old = this.keyStroke;
      this.keyStroke = keyStroke;
      fireMetaDataChanged("BooleanFeature.keystroke", old, keyStroke);
   }

   /** @return icon while true, or null */
   public Image getTrueIcon()
   {
      return trueIcon;
   }

   /** @param icon icon while true; fires "BooleanFeature.trueIconImage" */
   public void setTrueIcon(Image icon)
   {
      Image old = trueIcon;
      trueIcon = icon;
      fireMetaDataChanged("BooleanFeature.trueIconImage", old, icon);
   }

   /** @return icon while false, or null */
   public Image getFalseIcon()
   {
      return falseIcon;
   }

   /** @param icon icon while false; fires "BooleanFeature.falseIconImage" */
   public void setFalseIcon(Image icon)
   {
      Image old = falseIcon;
      falseIcon = icon;
      fireMetaDataChanged("BooleanFeature.falseIconImage", old, icon);
   }

   /** @return pressed icon, or null */
   public Image getPressedIcon()
   {
      return pressedIcon;
   }

   /** @param icon pressed icon; fires "BooleanFeature.pressedIconImage" */
   public void setPressedIcon(Image icon)
   {
      Image old = pressedIcon;
      pressedIcon = icon;
      fireMetaDataChanged("BooleanFeature.pressedIconImage", old, icon);
   }

   /** @return disabled icon while true, or null */
   public Image getDisabledTrueIcon()
   {
      return disabledTrueIcon;
   }

   /** @param icon disabled icon while true; fires "BooleanFeature.disabledTrueIconImage" */
   public void setDisabledTrueIcon(Image icon)
   {
      Image old = disabledTrueIcon;
      disabledTrueIcon = icon;
      fireMetaDataChanged("BooleanFeature.disabledTrueIconImage", old, icon);
   }

   /** @return disabled icon while false, or null */
   public Image getDisabledFalseIcon()
   {
      return disabledFalseIcon;
   }

   /** @param icon disabled icon while false; fires "BooleanFeature.disabledFalseIconImage" */
   public void setDisabledFalseIcon(Image icon)
   {
      Image old = disabledFalseIcon;
      disabledFalseIcon = icon;
      fireMetaDataChanged("BooleanFeature.disabledFalseIconImage", old, icon);
   }

   /** @return rollover icon while true, or null */
   public Image getRolloverTrueIcon()
   {
      return rolloverTrueIcon;
   }

   /** @param icon rollover icon while true; fires "BooleanFeature.rolloverTrueIconImage" */
   public void setRolloverTrueIcon(Image icon)
   {
      Image old = rolloverTrueIcon;
      rolloverTrueIcon = icon;
      fireMetaDataChanged("BooleanFeature.rolloverTrueIconImage", old, icon);
   }

   /** @return rollover icon while false, or null */
   public Image getRolloverFalseIcon()
   {
      return rolloverFalseIcon;
   }

   /** @param icon rollover icon while false; fires "BooleanFeature.rolloverFalseIconImage" */
   public void setRolloverFalseIcon(Image icon)
   {
      Image old = rolloverFalseIcon;
      rolloverFalseIcon = icon;
      fireMetaDataChanged("BooleanFeature.rolloverFalseIconImage", old, icon);
   }
}
