/*
 * Callback that receives two string results, profile and discreet, together.
 */
package app.callbacks;

public interface ResultCallback {
  void onResult(String profile, String discreet);
}
