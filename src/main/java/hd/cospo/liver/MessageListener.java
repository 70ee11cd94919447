package hd.cospo.liver;

/**
 * Callback for one open conversation, registered by peer id; it receives the raw JSON message
 * body.
 */
public interface MessageListener {
  void onMessage(String message);

 
}
