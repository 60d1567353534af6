/*
 * Package-private holder for a variable's name, description and type. CHARACTER and NUMERIC supply
 * the type strings String and Double. Equality and hashing use the name ignoring case plus the
 * exact type, and ignore the description.
 */
package com.ralnoro.analytics.modelmanager.eminer;

/**
 * A variable with its name, description and type.
 */

class Variable
{
   public static final String CHARACTER = "String";  // SAS variable type
   public static final String NUMERIC = "Double";    // SAS variable type
   /**
    * Lazily cached hash, where 0 means not yet computed.
    */
   private int _hashCode;
   
   private String name;
   private String type;
   private String desc;   

   public Variable(String varName, String varDesc, String varType)         
   {
       this.name = varName;
       this.type = varType; 
       this.desc = varDesc;
   }

   @Override
   public boolean equals(Object anObject)
   {
     if (anObject instanceof Variable)
     {
       // A null name or type in this variable throws NullPointerException.
       return ( (this.name.equalsIgnoreCase(((Variable)anObject).getName())) && 
                (this.type.equals(((Variable)anObject).getType())));
     }
     else return false;
   }

   String getDescription()
   {
   	 return this.desc;
   }

   String getName()
   {
      return this.name;
   }

   String getType()
   {
      return this.type;
   }
   
   @Override
   public int hashCode()
   {
    if (this._hashCode ==0)
    {
      // Uses the same case-folding fold as Target: a name of "x" or "X" gives 120, and the type's
      // hash is added to that.
      this._hashCode = this.name.codePoints()
            .map(cp -> Character.toLowerCase(Character.toUpperCase(cp)))
            .reduce(0, (h, cp) -> 31 * h + cp) + this.type.hashCode(); 
    }
    
    return this._hashCode;
   }   
}
