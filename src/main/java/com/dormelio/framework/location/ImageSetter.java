package com.dormelio.framework.location;

import javax.swing.Icon;

/**
 * Sets one icon of a component, such as a button's pressed icon.
 */
public interface ImageSetter
{
   /**
    * Set the icon.
    *
    * @param i icon, or null for none
    */
   void setIcon(Icon i);
}
