package I2;

/**
 * Stands in for the Flutter engine: the reply to one method call.
 */
public interface MethodResult {
  /** Not implemented. */
  void a();

  /** Error. */
  void b(String code, String message, Object details);

  /** Success. */
  void c(Object value);
}
