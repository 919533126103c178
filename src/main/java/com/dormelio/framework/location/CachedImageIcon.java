package com.dormelio.framework.location;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * Hands an <code>ImageSetter</code> an icon for an image, reusing the icon
 * made last while the image stays the same.
 */
public class CachedImageIcon
{
   private final ImageSetter setter;
   private Image image = null;
   private ImageIcon icon = null;

   /**
    * Construct a cache for the specified setter.
    *
    * @param setter setter to hand icons to
    */
   public CachedImageIcon(ImageSetter setter)
   {
      this.setter = setter;
   }

   /**
    * Hand the setter an icon for the image.
    *
    * @param img image, or null for no icon
    */
   public void set(Image img)
   {
      if (img != image)
         icon = (img == null) ? null : new ImageIcon(img);
      image = img;
      setter.setIcon(icon);
   }
}
