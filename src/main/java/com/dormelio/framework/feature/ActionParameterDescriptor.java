package com.dormelio.framework.feature;

/**
 * Declares a parameter of an <code>ActionFeature</code>: the type whose
 * parameter source supplies it, how many values it needs and whether it is
 * passed as a single value or as a list.
 */
public class ActionParameterDescriptor
{
   private final Class<?> implementationType;
   private final boolean singular;
   private final int minCount;
   private final int maxCount;

   /**
    * Construct a parameter descriptor.
    *
    * @param implementationType type of the parameter values
    * @param singular true to pass one value, false to pass the list
    * @param minCount fewest values the action needs
    * @param maxCount most values the action takes
    */
   public ActionParameterDescriptor(Class<?> implementationType, boolean singular, int minCount, int maxCount)
   {
      this.implementationType = implementationType;
      this.singular = singular;
      this.minCount = minCount;
      this.maxCount = maxCount;
   }

   /** @return type of the parameter values */
   public Class<?> getImplementationType()
   {
      return implementationType;
   }

   /** @return true if one value is passed rather than the list */
   public boolean isSingular()
   {
      return singular;
   }

   /** @return fewest values the action needs */
   public int getMinCount()
   {
      return minCount;
   }

   /** @return most values the action takes */
   public int getMaxCount()
   {
      return maxCount;
   }
}
