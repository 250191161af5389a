package unnamed;

/**
 * Parameters sent as a form (url-encoded or multipart).
 */
public interface FormParam extends ParamBuilder {
}
