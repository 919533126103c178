package com.dormelio.framework.location;

import com.dormelio.framework.feature.Feature;
import com.dormelio.framework.feature.MetaDataEvent;
import com.dormelio.framework.feature.MetaDataListener;

import java.awt.Component;
import java.awt.Container;

import javax.swing.SwingUtilities;

/**
 * Handles display of and state changes to a <code>Feature</code> in a user
 * interface component.
 */
public abstract class FeatureAdapter implements MetaDataListener
{
   /**
    * These suffixes are appended to the hint prefix, so prefix "toolbar" reads the hint
    * "toolbar.nameOverride".
    */
   public static final String NAME_OVERRIDE_HINT = ".nameOverride";
   public static final String TIP_OVERRIDE_HINT = ".tooltipOverride";

   private Component component;
   private Container parent;
   private Feature feature;
   private String hintPrefix = null;
   private String nameOverride = null;
   private String tooltipOverride = null;

   /**
    * Construct a <code>FeatureAdapter</code> with default values.
    */
   protected FeatureAdapter()
   {
   }

   /**
    * Set the initial state of the adapter using the specified UI component and
    * feature.
    *
    * @param prefix optional hint prefix
    * @param feature feature to which adapter applies
    * @param component component for which adapter is constructed
    * @param parent parent component to which adapter is attached
    */
   protected void init(String prefix, Feature feature, Component component, Container parent)
   {
      // A null component is rejected before any state is stored.
      if (component == null)
         throw new IllegalArgumentException("Component is null for " + feature.getPath());
      this.feature = feature;
      this.component = component;
      this.parent = parent;
      hintPrefix = prefix;
      // Without a prefix both overrides stay null, and callers fall back to the feature's own name
      // and tooltip.
      if (hintPrefix != null)
      {
         nameOverride = (String)feature.getHintValue(hintPrefix + NAME_OVERRIDE_HINT, String.class);
         tooltipOverride = (String)feature.getHintValue(hintPrefix + TIP_OVERRIDE_HINT, String.class);
      }
   }

   /**
    * Dispose of the adapter, deregistering event listeners if necessary.
    */
   public abstract void dispose();

   /**
    * Respond to user preference of displaying a tooltip.
    *
    * @param hasTip true if the display should show a tooltip
    */
   public abstract void setHasToolTip(boolean hasTip);

   /**
    * Respond to user preference of displaying text of items.
    *
    * @param hasText true if the user wishes to see text
    */
   public abstract void setHasText(boolean hasText);

   /**
    * Retrieve the feature with which the adapter is working.
    *
    * @return feature for adapter
    */
   public Feature getFeature()
   {
      return feature;
   }

   /**
    * Retrieve the component for which the adapter is applied
    *
    * @return component for adapter
    */
   public Component getComponent()
   {
      return component;
   }

   /**
    * Retrieve the parent component for which the adapter is applied
    *
    * @return parent component for adapter
    */
   public Container getParent()
   {
      return parent;
   }

   /**
    * Return the hint prefix which controls the appearance of the UI for the
    * given feature.
    *
    * @return feature hint prefix, or null if none set
    */
   public String getHintPrefix()
   {
      return hintPrefix;
   }

   /**
    * Return the overriding name for this feature menu item.
    *
    * @return name override, lack of which causes feature's name to be used
    */
   public String getNameOverride()
   {
      return nameOverride;
   }

   /**
    * Return the overriding tooltip text for this feature menu item.
    *
    * @return tooltip text override, lack of which causes feature's tooltip text to be used
    */
   public String getTooltipOverride()
   {
      return tooltipOverride;
   }

   /**
    * Respond to a meta data change event on the associated feature.
    *
    * @param e meta data change event
    */
   @Override
   public final void metaDataChanged(MetaDataEvent e)
   {
      // Final, so every listener event is handed to the event dispatch thread. Subclasses override
      // doMetaDataChanged instead. Handlers run after this method returns, in posting order, so
      // the feature may already have moved on.
      SwingUtilities.invokeLater(new MetaDataRunner(this, e));
   }

   /**
    * This runnable helps us execute events updating the swing interface
    * on the swing thread.
    */
   class MetaDataRunner implements Runnable
   {
      MetaDataEvent event;
      FeatureAdapter adapter;

      /**
       * Constructs the proper runnable for the specified event and
       * feature adapter.
       *
       * @param owner the feature adapter to run the metaDataChanged()
       * @param changeEvent the event that needs to be sent
       */
      public MetaDataRunner(FeatureAdapter owner, MetaDataEvent changeEvent)
      {
         adapter = owner;
         event = changeEvent;
      }

      /** Sends the event to the feature adapter's doMetaDataChanged(). */
      @Override
      public void run()
      {
         adapter.doMetaDataChanged(event);
      }
   }

   /**
    * Respond to a meta data change event on the associated feature on Swing's
    * event-dispatching thread.
    *
    * @param e meta data change event
    */
   public void doMetaDataChanged(MetaDataEvent e)
   {
      // Subclasses that register themselves as listeners must override this, because the default
      // throws for every event.
      throw new UnsupportedOperationException();
   }
}
