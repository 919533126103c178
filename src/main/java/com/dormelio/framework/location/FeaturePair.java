package com.dormelio.framework.location;

import com.dormelio.framework.feature.ActionFeature;

/**
 * Two action features shown as one toggle button: not selected, it offers
 * <code>on</code>; selected, it offers <code>off</code>. The pair's state is
 * that of its features: the one on offer is enabled, the other disabled.
 */
public class FeaturePair
{
   private final ActionFeature on;
   private final ActionFeature off;

   /**
    * Construct a pair; it is selected while only <code>off</code> is enabled.
    *
    * @param on feature that switches on
    * @param off feature that switches off
    */
   public FeaturePair(ActionFeature on, ActionFeature off)
   {
      this.on = on;
      this.off = off;
   }

   /** @return feature that switches on */
   public ActionFeature getOn()
   {
      return on;
   }

   /** @return feature that switches off */
   public ActionFeature getOff()
   {
      return off;
   }

   /** @return true while either feature is enabled */
   public boolean isEnabled()
   {
      return on.isEnabled() || off.isEnabled();
   }

   /** @return true while only <code>off</code> is enabled */
   public boolean isSelected()
   {
      return off.isEnabled() && !on.isEnabled();
   }

   /**
    * Switch through <code>on</code> (true) or <code>off</code> (false): tell
    * its listeners, then offer the other feature.
    *
    * @param selected new state
    */
   public void setSelected(boolean selected)
   {
      (selected ? on : off).fireActionFeatureListeners();
      on.setEnabled(!selected);
      off.setEnabled(selected);
   }
}
