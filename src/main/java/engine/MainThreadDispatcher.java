/*
 * Recycles Resource objects on the main thread and asserts that the caller is already on it. The
 * dispatching flag detects a recycle that triggers another dispatch. That inner dispatch is sent
 * as message 1 to a main-looper Handler, whose callback recycles it after the current recycle
 * returns.
 */
package engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bumptech.glide.util.Util;

class MainThreadDispatcher {
  private static class MessageCallback implements Handler.Callback {

    @Override
    public boolean handleMessage(Message message) {
      if (message.what == 1) {
        ((Resource<?>) message.obj).recycle();
        return true;
      }
      return false;
    }
  }

  private final Handler handler = new Handler(Looper.getMainLooper(), new MessageCallback());
  private boolean dispatching;

  public void dispatch(Resource<?> resource) {
    Util.assertMainThread();
    // A recycle started while another is running is posted instead of nested
    if (dispatching) {
      handler.obtainMessage(1, resource).sendToTarget();
    } else {
      dispatching = true;
      resource.recycle();
      dispatching = false;
    }
  }
}
