/*
 * A checked exception that carries only a message. SaveResultHandler tells it apart from other
 * save failures.
 */
package errors;

/**
 * A photo was saved but could not be renamed or reached afterwards.
 */
public class PhotoAccessException extends Exception
{
    public PhotoAccessException(String message)
    {
        super(message);
    }
}
