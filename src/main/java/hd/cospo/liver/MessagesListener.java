package hd.cospo.liver;

/**
 * Global callback that receives every raw message body while a user is logged in.
 */
public interface MessagesListener {
  void onMessages(String message);

 
}
