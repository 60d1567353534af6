package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.metadata.KeywordFilter;

import java.util.List;

/**
 * The ModelGroupFilter class filters model group instances 
 * by name and keywords.
 *
 * <h4> Usage Notes </h4>
 * <ul>
 * <li>
 * The name of the ModelGroupFilters are set using #setName(String).
 * These names are matched against the names of those ModelGroup objects for which 
 * the search is done. 
 * <li>
 * Similarly, the input list of keywords are matched against the keywords associated 
 * with ModelGroup objects for which the search is done.
 * </ul>
 *
 * @see FilterComponent
 */

public class ModelGroupFilter extends KeywordFilter
{

	/**
	 * The code to use when serializing objects of this class.
	 */
	private static final long	serialVersionUID	= 310;


	/**
	 * Default constructor.
	 *
	 */
	public ModelGroupFilter()
	{
		super();
		
		// This runs after the superclass constructor, so this type replaces whatever type the
		// superclass set.
		setType("ModelGroup");
	}

	
	/**
	 * Convenience constructor which creates a filter using 
	 * only one component at a time.
	 *
	 * @param key The property name on which the search will be performed.
	 * @param condition The relation used to compare the property with the value.
	 * @param value The value used to match against ModelGroup objects in the repository.
	 */
	public ModelGroupFilter( String key, int condition, 
			String value )
	{
		super(key, condition, value);
		
		setType("ModelGroup");
	}

	/**
	 * @see com.ralnoro.services.information.metadata.KeywordFilter#getOMRType()
	 */
	@Override
	public String getOMRType()
	{
		// Model groups are searched as Tree objects. getXMLSelectString then narrows the search to
		// TreeType "ModelGroup".
		return "Tree";
	}

	/**
	 * Generates the XML statement from this object.
	 *
	 */
	@Override
	public String getXMLSelectString()
	{
		StringBuffer retVal = new StringBuffer();

		String name = getName();
		
		FilterComponent mycomp = new FilterComponent( "TreeType", 0, "ModelGroup" );
		mycomp.setAggregation( 0 );
		// _component is rebuilt on every call, so repeated calls do not stack extra name
		// components onto an earlier one.
		_component = mycomp;
		if ( name != null )
		{
			FilterComponent nameComp = new FilterComponent( "Name", 0, name );
			
			mycomp.addComponent( nameComp );
		}

		if ( _component != null )
		{
			retVal.append( '[' );

			retVal.append( component2Select( _component ) );

			retVal.append( ']' );
		}

		if ( _keywords.size() > 0 )
		{

			// build the keyword string
			if ( _keywords.size() > 0 )
			{
				retVal.append( "[Keywords/*[" );
				List<String> keywords = _keywords;
				boolean firstName = true;
				for (String keyword : keywords) {
					if ( firstName == false )
						retVal.append( " OR " );
					retVal.append( "@Name=" ).append( '\'' ).append( keyword ).append( '\'' );
					firstName = false;
				}

				retVal.append( " ]]" );
			}
		}

		if ( retVal.length() > 0 )
			return "<XMLSelect Search=\"*" + retVal.toString() + "\"/>";
		else
			return "";
	}


	

}
