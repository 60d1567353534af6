package com.ralnoro.analytics.modelmanager.core;

import com.ralnoro.analytics.modelmanager.util.XML;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The Property Descriptor class defines how a property is named, displayed
 * and typed. Properties are specified using XML; the descriptor node is
 * parsed and its attributes are stored in this class.
 */

public class PropertyDescriptor  implements Serializable
{
    /**
     * Changing this value makes instances serialized under the old value unreadable
     * (InvalidClassException on read).
     */
    private static final long serialVersionUID = 310L;

    /**
     * the property name
     */
    private String name;

    /**
     * the display name ( localized )
     */
    private String displayName;

    /**
     * the description ( localized )
     */
    private String description;

    /**
     * the string representing the type of the property
     */
    private String type;

    /**
     * the initial value of for the property
     */
    private String initialValue;

    /**
     * name of method (for columns)
     */
    private String methodName;

    /** if present, the data role of the property */
    private String target;

    /**
     * is this property mandatory?
     */
    public boolean required;

    /**
     * is edit allowed?
     */
    public boolean editAllowed;

    /**
     * does this property start a new group?
     */
    private boolean startsNewGroup;

    /**
     * sort id as specified in the descriptor xml
     */
    private int sortId;

    /**
     * is it a system defined prop?
     */
    private boolean system;

    /**
     * attributes of the CONTROL child element
     */
    private Map<String, String> controlOptions;

    /**
     * update service tag
     */
    private String tag;

    /**
     * update service namespace
     */
    private String namespace;

    /**
     * Resource to be used for localization
     */
    transient private ResourceBundle resourceBundle;

    /**
     * Set by applyResource so localization runs only once; a second pass would use already
     * localized text as bundle keys. This flag is serialized but the bundle is transient, so a
     * deserialized copy reports resources applied yet holds no bundle.
     */
    private boolean resourceApplied=false;

    /**
     * Base name that the no-argument applyResource passes to ResourceBundle.getBundle. The XML
     * constructor leaves it null, so setResourceName must be called first; getBundle throws
     * NullPointerException on a null name.
     */
    private String resourceName;

    /**
     * Attribute names read from the descriptor element and its CHOICE children; renaming one
     * changes which XML is understood.
     */
    private static final String ATTR_NAME = "name";
    private static final String ATTR_TYPE = "type";
    private static final String ATTR_EDIT_ALLOWED = "editAllowed";
    private static final String ATTR_REQUIRED = "required";
    private static final String ATTR_INITIAL = "initial";
    private static final String ATTR_DISPLAY_NAME = "displayName";
    private static final String ATTR_DESCRIPTION = "description";

    private static final String ATTR_TAG = "tag";
    private static final String ATTR_NAMESPACE = "namespace";
    private static final String ATTR_METHOD = "method";
    private static final String ATTR_RAW_VALUE = "rawValue";
    private static final String ATTR_DISPLAY_VALUE = "displayValue";
    private static final String ATTR_START_GROUP = "startGroup";
    private static final String ATTR_SORT_ID = "sortId";
    private static final String ATTR_TARGET = "target";
    /**
     * Flag values are upper-cased before comparing, so "y" and "Y" turn a flag on; "yes", "true"
     * or any other value leaves it off.
     */
    private static final String VAL_YES = "Y";
    /**
     * Name given to a descriptor whose XML has no name attribute.
     */
    private static final String VAL_UNKNOWN = "Unknown";

    /**
     * The type attribute is matched against these ignoring case; anything else, or no type at all,
     * becomes TYPE_STRING. A match keeps the XML spelling, so type="INT" is stored as "INT", not
     * "int".
     */
    public static final String TYPE_TABLE = "TableProperty";
    private static final String TYPE_STRING = "String";
    private static final String TYPE_INT = "int";
    private static final String TYPE_DOUBLE = "double";
    private static final String TYPE_BOOLEAN = "boolean";
    private static final String TYPE_SAS_DATE = "SASdatetime";
    private static final String TYPE_DATE = "Date";
    /**
     * Child element names are upper-cased before comparing, so control and Control elements also
     * match.
     */
    private static final String CONTROL_NAME = "CONTROL";
    private static final String CONTROL_TYPE_CHOICE = "CHOICE";


    /**
     * Constructor.
     *
     * @param descriptorNode node of the property descriptor
     */
    public PropertyDescriptor( Node descriptorNode,
                               boolean isValidating )
    {
        NamedNodeMap attrs = descriptorNode.getAttributes();
        name        = XML.getAttribute( attrs, ATTR_NAME );
        displayName = XML.getAttribute( attrs, ATTR_DISPLAY_NAME );
        description = XML.getAttribute( attrs, ATTR_DESCRIPTION );

        // Order matters: each fallback uses the value resolved on the line above. With only name="
        // rate " all three become "rate"; with no name at all they become "Unknown".
        name        = ( name        == null ) ? VAL_UNKNOWN: name.trim();
        displayName = ( displayName == null ) ? name : displayName;
        description = ( description == null ) ? displayName : description;

        // required follows the XML's required attribute only when isValidating is true.
        initialize( descriptorNode, isValidating );    }

    /**
     * Constructor. The display name is initialized to the name.
     *
     * @param name name of the property
     * @param type the type of the property
     * @param desc the description (display)
     * @param resFileName name of resources
     */
    public PropertyDescriptor( String name,
                               String type,
                               String desc,
                               String resFileName )
    {
        // Nothing is parsed or normalized here: type is kept as given, sortId is 0, the flags are
        // false, and target and controlOptions stay null.
        this.name = name;
        this.displayName = name;
        this.type = type;
        this.description = desc;
        this.resourceName = resFileName;
    }



    /**
     * Use this method to apply the resources from the resource bundle.
     * If this is not called, the plain text strings are used.
     */
    public void applyResource()
    {
        if( !resourceApplied )
        {
            // The bundle must be loaded before getRBString, which reads it. If getBundle throws
            // MissingResourceException the flag stays false and the texts are unchanged, so a
            // later call can retry.
            resourceBundle = ResourceBundle.getBundle( resourceName );
            displayName    = getRBString( this.displayName );
            description    = getRBString( this.description );
            resourceApplied= true;
        }
    }

    /**
     * Use this method to apply the resources from the given resource bundle.
     * If this is not called, the plain text strings are used.
     *
     * @param resourceName name of the resource bundle to use
     */
    public void applyResource(String resourceName)
    {
        if( !resourceApplied )
        {
            // Same as applyResource(), but with the given bundle; resourceName is left as it was.
            // Once resources are applied, the argument is ignored.
            resourceBundle = ResourceBundle.getBundle( resourceName );
            displayName    = getRBString( this.displayName );
            description    = getRBString( this.description );
            resourceApplied= true;
        }
    }

    /**
     * Returns the description of this property.
     *
     * @return The description of this property
     */
    public String getDescription()
    {
        return this.description;
    }

    /**
     * Returns the display name of this property.
     *
     * @return The display name of this property
     */
    public String getDisplayName()
    {
        return this.displayName;
    }

    /**
     * Returns the initial value of the property. It is retreived from xml as a String.
     * It's up to the Java bean property typed class to get the correct value and convert it to the
     * desired type.
     *
     * @return initialValue the aplication provided initial value
     */
    public String getInitialValue()
    {
        return this.initialValue;
    }

    /**
     * Returns the name of the method to use to retrieve the property's value.
     *
     * @return methodName
     */
    public String getMethodName()
    {
        return methodName;
    }

    /**
     * Returns the name of this property.
     *
     * @return The name of this property
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * Returns the namespace of the property to be used to access the service.
     * This may be null.
     *
     * @return the namespace
     */
    public String getNamespace()
    {
        return namespace;
    }

    /**
     * The resource name to use if this property's text is localized.
     *
     * @return String the name of the resource
     */
    public String getResourceName()
    {
        return resourceName;
    }

    /**
     * Returns the sort id as it was specified within the property descriptor
     * xml.
     *
     * @return      The sort id as it was specified within the property descriptor
     *              xml.
     */
    public int getSortId()
    {
        return sortId;
    }

    /**
     * Returns the tag of the property to be used to access the service.
     * This may be null.
     *
     * @return the tag
     */
    public String getTag()
    {
        return tag;
    }

    /**
     * Returns the type of this property.
     *
     * @return String of the type of this property
     */
    public String getType()
    {
        return this.type;
    }

    public String getTarget()
    {
        return target;
    }

    /**
     * @return the comma separated values of the ATTR_TARGET
     */
    public List<String> getTargets()
    {
        // Split on commas with no trimming: "a, b" gives ["a", " b"], "a,," gives ["a"], and ""
        // gives [""]. The list is fixed-size, or immutable when target is null, so callers must
        // not add to it.
        if( target == null )
        {
            return Collections.emptyList();
        }
        return Arrays.asList( target.split(",") );
    }

    /**
     * Returns value to indicate if this property is editable.
     *
     * @return boolean indicating if this property is editable
     */
    public boolean isEditAllowed()
    {
        return this.editAllowed;
    }

    /**
     * Returns value to indicate if this property starts a group.
     *
     * @return boolean indicating if this property starts a group
     */
    public boolean isStartsGroup()
    {
        return this.startsNewGroup;
    }

    /**
     * Returns value to indicate if this property is required.
     *
     * @return boolean indicating if this property is required
     */
    public boolean isRequired()
    {
        return this.required;
    }

    /**
     * Is this a system defined prop?
     *
     * @return Returns true if the property descriptor is system defined,
     *          otherwise it is user defined.
     */
    public boolean isSystemDefined()
    {
        return system;
    }

    /**
     * Is this a user defined prop?
     *
     * @return Returns true if the property descriptor is not system defined,
     *          otherwise false.
     */
    public boolean isUserDefined()
    {
        return !system;
    }

    /**
     * Set the name of this property.
     *
     * @param name The name of this property
     */
    public void setName( String name )
    {
        this.name = name;
    }

    /**
     * Set the display name of this property.
     *
     * @param displayName The display name of this property
     */
    public void setDisplayName( String displayName )
    {
        this.displayName = displayName;
    }

    /**
     * Set the description of this property.
     *
     * @param description The description of this property
     */
    public void setDescription( String description )
    {
        this.description = description;
    }

    /**
     * Set the type of this property.
     *
     * @param type The type of this property
     */
    public void setType( String type )
    {
        this.type = type;
    }

    /**
     * Returns string form of this PropertyDescriptor for debugging purposes
     *
     * @return string form of this PropertyDescriptor
     */
    @Override
    public String toString()
    {
        return( "name=" + getName() +
                ", displayName=" + getDisplayName() +
                ", type=" + getType() +
                ", resourceName=" + getResourceName() );
    }

    /**
     * Set the name of the resource to use when localized text is requested.
     *
     * @param resourceName resource lookup string.
     */
    public void setResourceName( String resourceName )
    {
        this.resourceName = resourceName;
    }

    /**
     * Set system defined flag
     *
     * @param val Set to true if the property descriptor is system defined,
     *          otherwise it is user defined.
     */
    public void setSystemFlag( boolean val )
    {
        system = val;
    }

    /**
     * Private helper to extract localized string or plain string if not found.
     */
    private String getRBString(  String key )
    {
        // Get the resource string ( returns the plain string if none found )
        try
        {
            // Catching Throwable also covers a null key (NullPointerException) and a missing key
            // (MissingResourceException); lookup then falls back to the shared default bundle and
            // finally to the key itself.
            return resourceBundle.getString( key );
        }
        catch( Throwable t )
        {
            try
            {
                ResourceBundle defaultRB = ResourceBundle.getBundle( "com.ralnoro.analytics.modelmanager.Resources" );
                return defaultRB.getString( key );
            }
            catch( Throwable t2 )
            {
                // fall back to the plain key
            }
            // With a null key this returns null.
            return key;
        }
    }

    /**
     * Initialize the property descriptor for a column.
     *
     * @param descriptorNode node of the property descriptor
     */
    private void initialize( Node descriptorNode,
                             boolean isValidating )
    {
        // Optional attributes; an absent one leaves its field null.
        NamedNodeMap attrs = descriptorNode.getAttributes();
        initialValue    = XML.getAttribute( attrs, ATTR_INITIAL );
        tag             = XML.getAttribute( attrs, ATTR_TAG );
        namespace       = XML.getAttribute( attrs, ATTR_NAMESPACE );
        methodName      = XML.getAttribute( attrs, ATTR_METHOD );
        target          = XML.getAttribute( attrs, ATTR_TARGET );

        String propertyType = XML.getAttribute( attrs, ATTR_TYPE );
        if( propertyType == null )
        {
            propertyType = TYPE_STRING;
        }
        if(   propertyType.equalsIgnoreCase( TYPE_INT )         ||
              propertyType.equalsIgnoreCase( TYPE_DOUBLE )      ||
              propertyType.equalsIgnoreCase( TYPE_BOOLEAN )     ||
              propertyType.equalsIgnoreCase( TYPE_SAS_DATE )    ||
              propertyType.equalsIgnoreCase( TYPE_DATE )        ||
              propertyType.equalsIgnoreCase( TYPE_TABLE )
            )
        {
            type = propertyType;
        }
        else
        {
            type = TYPE_STRING;
        }
        // sortId defaults to 0; a missing value, non-numeric text, surrounding spaces such as "
        // 5", or a number outside int range all leave it 0.
        String sortOrder = XML.getAttribute( attrs, ATTR_SORT_ID );
        sortId = 0;
        if( sortOrder != null )
        {
            try
            {
                sortId = Integer.parseInt( sortOrder );
            }
            catch( NumberFormatException nfe ){} // ignore
        }

        String flag = XML.getAttribute( attrs, ATTR_START_GROUP );
        if( flag == null || ( !flag.toUpperCase().equals( VAL_YES )) )
        {
            startsNewGroup = false;
        }
        else
        {
            startsNewGroup = true;
        }

        flag = XML.getAttribute( attrs, ATTR_EDIT_ALLOWED );
        if( flag == null || ( !flag.toUpperCase().equals( VAL_YES )) )
        {
            editAllowed = false;
        }
        else
        {
            editAllowed = true;
        }

        flag = XML.getAttribute( attrs, ATTR_REQUIRED );
        // required needs both isValidating and a "Y" flag.
        if( !isValidating || flag == null || ( !flag.toUpperCase().equals( VAL_YES )) )
        {
            required = false;
        }
        else
        {
            required = true;
        }

        NodeList pdChildren = descriptorNode.getChildNodes();
        int len = pdChildren.getLength();
        int i, j, len1, k;
        Node child;
        Node option;
        NamedNodeMap attributes;
        // Only element children named CONTROL, in any case, are read. Each one found replaces
        // controlOptions, so with several the last wins; with none controlOptions stays null.
        for( k=0; k<len; k++ )
        {
            child = pdChildren.item( k );
            if( child.getNodeType() == Node.ELEMENT_NODE )
            {
                attributes = child.getAttributes();
                if( child.getNodeName().toUpperCase().equals( CONTROL_NAME ) )
                {
                    controlOptions = new HashMap<String, String>();
                    len1 = attributes.getLength();
                    // Every attribute of the CONTROL element is copied, including its type.
                    for( j=0; j<len1; j++ )
                    {
                        option = attributes.item( j );
                        controlOptions.put( option.getNodeName(),
                                option.getNodeValue() );
                    }
                    String controlType = XML.getAttribute( attributes,
                            ATTR_TYPE );
                    if( controlType != null )
                    {
                        if( controlType.toUpperCase().equals( CONTROL_TYPE_CHOICE ) )
                        {
                            NodeList children = child.getChildNodes();
                            List<List<String>>choiceList = new ArrayList<List<String>>();
                            List<String> pair;
                            for( i=0; i<children.getLength();i++ )
                            {
                                child = children.item( i );
                                if( child.getNodeType() == Node.ELEMENT_NODE &&
                                        child.getNodeName().toUpperCase().equals( "CHOICE" ))
                                {
                                    attrs = child.getAttributes();
                                    pair = new ArrayList<String>(2);
                                    pair.add( XML.getAttribute( attrs, ATTR_RAW_VALUE ));
                                    pair.add( XML.getAttribute( attrs, ATTR_DISPLAY_VALUE ));
                                    choiceList.add( pair );
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Default serialization: the transient resourceBundle is not written and comes back null.
     */
    private void writeObject(ObjectOutputStream s) throws IOException
    {
        s.defaultWriteObject();
    }

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
    {
        s.defaultReadObject();
    }
}
