package com.dormelio.framework.location;

import com.dormelio.framework.feature.ActionFeature;
import com.dormelio.framework.feature.BooleanFeature;
import com.dormelio.framework.feature.EnumeratedFeature;
import com.google.inject.Inject;
import com.google.inject.Provider;

import java.awt.Container;
import java.util.Collection;

import javax.swing.AbstractButton;

/**
 * Creates feature adapters through Guice and ties them to their features and
 * components.
 */
public class FeatureAdapterFactory
{
   private final Provider<ActionFeatureAdapter> actionAdapters;
   private final Provider<BooleanFeatureAdapter> booleanAdapters;
   private final Provider<EnumFeatureAdapter> enumAdapters;

   /**
    * Construct a factory with the adapter providers injected by Guice.
    *
    * @param actionAdapters provider of action adapters
    * @param booleanAdapters provider of boolean adapters
    * @param enumAdapters provider of enum adapters
    */
   @Inject
   public FeatureAdapterFactory(Provider<ActionFeatureAdapter> actionAdapters,
                                Provider<BooleanFeatureAdapter> booleanAdapters,
                                Provider<EnumFeatureAdapter> enumAdapters)
   {
      this.actionAdapters = actionAdapters;
      this.booleanAdapters = booleanAdapters;
      this.enumAdapters = enumAdapters;
   }

   /**
    * Tie an action feature to a button.
    *
    * @param prefix optional hint prefix
    * @param sources parameter sources for the feature's parameters
    * @param feature action feature
    * @param button button performing the feature
    * @param parent parent of the button
    * @return the adapter
    * @throws IllegalArgumentException if a parameter has no source
    */
   public ActionFeatureAdapter createActionAdapter(String prefix, Collection<ParameterSource<?>> sources,
                                                   ActionFeature feature, AbstractButton button, Container parent)
   {
      ActionFeatureAdapter adapter = actionAdapters.get();
      adapter.init(prefix, sources, feature, button, parent);
      return adapter;
   }

   /**
    * Tie a boolean feature to a toggle button.
    *
    * @param prefix optional hint prefix
    * @param feature boolean feature
    * @param button button showing the value
    * @param parent parent of the button
    * @return the adapter
    */
   public BooleanFeatureAdapter createBooleanAdapter(String prefix, BooleanFeature feature, AbstractButton button,
                                                     Container parent)
   {
      BooleanFeatureAdapter adapter = booleanAdapters.get();
      adapter.init(prefix, feature, button, parent);
      return adapter;
   }

   /**
    * Tie an enumerated feature to a container; its items are then added with
    * <code>addItem</code>.
    *
    * @param prefix optional hint prefix
    * @param feature enumerated feature
    * @param item container of the choice: a combo box, or a panel for buttons
    * @param parent parent of the container
    * @return the adapter
    */
   public EnumFeatureAdapter createEnumAdapter(String prefix, EnumeratedFeature feature, Container item,
                                               Container parent)
   {
      EnumFeatureAdapter adapter = enumAdapters.get();
      adapter.init(prefix, feature, item, parent);
      return adapter;
   }
}
