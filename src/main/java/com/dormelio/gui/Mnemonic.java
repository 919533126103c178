package com.dormelio.gui;

import javax.swing.AbstractButton;

/**
 * Handles labels in which '&amp;' marks the mnemonic character, such as
 * "&amp;Save".
 */
public final class Mnemonic
{
   private Mnemonic()
   {
   }

   /**
    * Retrieve the label without its mnemonic marker.
    *
    * @param label label, possibly with a '&amp;' marker
    * @return text to show
    */
   public static String getText(String label)
   {
      int i = label.indexOf('&');
      return (i < 0) ? label : label.substring(0, i) + label.substring(i + 1);
   }

   /**
    * Set a button's text from a label, and the marked character as its
    * mnemonic.
    *
    * @param button button to label
    * @param label label, possibly with a '&amp;' marker
    */
   public static void setTextAndMnemonic(AbstractButton button, String label)
   {
      String text = getText(label);
      int i = label.indexOf('&');
      button.setText(text);
      button.setMnemonic((i >= 0 && i < text.length()) ? text.charAt(i) : '\0');
   }
}
