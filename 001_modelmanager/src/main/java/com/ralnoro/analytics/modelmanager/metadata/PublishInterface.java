package com.ralnoro.analytics.modelmanager.metadata;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Publish data type. 
 * <p>
 * Its interface definition is simply the keys for viewing the publish information
 * on any of the objects which will be included in the transformation (See 
 * {@link TransformationInterface}).
 */
public interface PublishInterface
{
	/**
	 * The name of the 'Name' property.
	 */
	static final String	KEY_NAME					= "Name";

	/**
	 * The name of the 'ReposId' property.
	 */
	static final String	KEY_REPOS_ID				= "ReposId";

	/**
	 * The name of the 'UUID' property.
	 */
	static final String	KEY_UUID					= "UUID";

	/**
	 * The name of the 'Category' property.
	 */
	static final String	KEY_CATEGORY				= "Category";

	/**
	 * The name of the 'Type' property.
	 */
	static final String	KEY_TYPE					= "Type";

	/**
	 * The name of the 'Interface' property
	 */
	static final String	KEY_INTERFACE				= "Interface";

	/**
	 * The name of the 'TransformedDate' property
	 */
	static final String	KEY_LAST_PUBLISHED_DATE		= "LastTransformedDate";

	/**
	 * The name of the 'TransformedBy' property
	 */
	static final String	KEY_LAST_PUBLISHED_BY		= "LastTransformedBy";
	
	/**
	 * The name of the 'IsChampion' property (only applicable for analytical models).
	 */
	static final String KEY_IS_CHAMPION				= "IsChampion";
	
	/**
	 * The name of the 'IsChallenger' property (only applicable for analytical models).
	 */
	static final String KEY_IS_CHALLENGER			= "IsChallenger";
	
	/**
	 * The name of the 'TrackName' property (only applicable for analytical models).
	 */
	static final String KEY_TRACK_NAME				= "TrackName";
	
	/**
	 * The name of the 'Retrainable' property (only applicable for analytical model
	 * method reports).
	 */
	static final String KEY_RETRAINABLE				= "Retrainable";

	/**
	 * Static array of the 'Publish Keys'.
	 */
	static final String[]	_PUBLISH_KEYS	= {
											KEY_NAME,
											KEY_REPOS_ID,
											KEY_TYPE,
											KEY_INTERFACE,
											KEY_LAST_PUBLISHED_DATE,
											KEY_LAST_PUBLISHED_BY,
											KEY_IS_CHAMPION,
											KEY_TRACK_NAME			};

	/**
	 * Unmodifiable list of the 'Publish Keys'.
	 */
	static final List<String> PUBLISH_KEYS	= Collections.unmodifiableList( Arrays.asList( _PUBLISH_KEYS ) );


}
