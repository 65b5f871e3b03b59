package plugin.base;

/**
 * To be implemented by the view class of a custom field (see plugin.field.CustomField).
 */
public interface CustomFieldView
{
}
