/*
 * Exposes Observable's protected setChanged so outside callers can mark a change before
 * notifyObservers.
 */
import java.util.Observable;

class MyObservable extends Observable {
  public void forceChanged() {
    setChanged();
  }
}
