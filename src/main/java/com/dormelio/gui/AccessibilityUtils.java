package com.dormelio.gui;

import java.awt.Component;

import javax.accessibility.AccessibleContext;

/**
 * Helpers for the accessible information of user interface components.
 */
public final class AccessibilityUtils
{
   private AccessibilityUtils()
   {
   }

   /**
    * Set the accessible name and description of a component.
    *
    * @param component component to describe
    * @param name accessible name
    * @param description accessible description
    */
   public static void setAccessibleInfo(Component component, String name, String description)
   {
      AccessibleContext context = component.getAccessibleContext();
      context.setAccessibleName(name);
      context.setAccessibleDescription(description);
   }
}
