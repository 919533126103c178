package com.dormelio.framework.feature.hints;

import java.awt.Image;

/**
 * An image given as a feature hint, such as an icon override.
 */
public class HintImage
{
   private final Image image;

   /**
    * Construct a hint for the specified image.
    *
    * @param image hinted image
    */
   public HintImage(Image image)
   {
      this.image = image;
   }

   /**
    * Retrieve the hinted image.
    *
    * @return image
    */
   public Image get()
   {
      return image;
   }
}
