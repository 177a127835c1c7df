/*
 * Opens one device camera, lays a full-size SurfaceView over a B4A panel to show its preview, and
 * forwards every preview frame to the caller as a B4A event. _initialize must run first: it picks
 * the camera, opens it, hooks the frame callback and adds the surface, then reports success or
 * failure through the ready event. A cached Camera.Parameters object is changed by the focus
 * method and reaches the camera only when the commit method runs, after which the preview can be
 * started. The release method undoes all of this.
 */
package lorlazo.cardapio;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.PanelWrapper;

/** The camera on a panel: raises <event>_Ready(success) once opened and <event>_Preview(bytes) with each NV21 frame. */
@SuppressWarnings("deprecation")
public class cameraexclass {
public static class _camerasize {
public int Width;
public int Height;
}
private BA ba;
private String _event = "";
private Camera _camera = null;
private Camera.Parameters _parameters = null;
private SurfaceView _surface = null;

public String  _initialize(final BA _ba,PanelWrapper _panel,boolean _frontcamera,Object _targetmodule,String _eventname) throws Exception{
ba = _ba;
// B4A looks up event subs by lower-case name, so the prefix is stored lower-cased once and reused
// for both events.
_event = _eventname.toLowerCase(BA.cul);
boolean _success = true;
try {
Camera.CameraInfo _info = new Camera.CameraInfo();
int _id = 0;
for (int _i = 0;_i < Camera.getNumberOfCameras();_i++) {
Camera.getCameraInfo(_i,_info);
// Takes the first camera whose facing matches the request; if none matches, _id stays 0 and the
// first camera is opened anyway.
if ((_info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) == _frontcamera) { 
_id = _i;
break;
 };
}
_camera = Camera.open(_id);
_parameters = _camera.getParameters();
_camera.setPreviewCallback(new Camera.PreviewCallback() {
public void onPreviewFrame(byte[] _data, Camera _c) {
ba.raiseEvent(cameraexclass.this, _event + "_preview", _data);
}
});
_surface = new SurfaceView(_panel.getObject().getContext());
_panel.getObject().addView(_surface, new android.widget.AbsoluteLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
_surface.getHolder().addCallback(new SurfaceHolder.Callback() {
public void surfaceCreated(SurfaceHolder _holder) {
try {
// The preview can only show once the surface exists; the null check covers a release that ran
// before the surface was created.
if (_camera != null) _camera.setPreviewDisplay(_holder);
} catch (java.io.IOException e) {
BA.LogInfo(e.toString());
}
}
public void surfaceChanged(SurfaceHolder _holder, int _format, int _width, int _height) {
}
public void surfaceDestroyed(SurfaceHolder _holder) {
}
});
} catch (RuntimeException e) {
// Camera failures arrive as RuntimeException; success turns false, but the ready event is still
// raised below.
BA.LogInfo(e.toString());
_success = false;
}
ba.raiseEventFromUI(this, _event + "_ready", _success);
return "";
}
public boolean IsInitialized() {
return _camera != null;
}
/** The preview size. */
public _camerasize  _vvvvvvvv5() throws Exception{
Camera.Size _s = _parameters.getPreviewSize();
_camerasize _cs = new _camerasize();
_cs.Width = _s.width;
_cs.Height = _s.height;
return _cs;
}
/** Release: stops the preview and frees the camera. */
public String  _vvvvvvvvv0() throws Exception{
if (_camera == null) return "";
// The callback is cleared before stopping so that no frame event fires during or after release.
_camera.setPreviewCallback(null);
_camera.stopPreview();
_camera.release();
_camera = null;
((android.view.ViewGroup) _surface.getParent()).removeView(_surface);
return "";
}
/** Continuous auto focus where the camera has it. */
public String  _vvvvvvvvvv3() throws Exception{
if (_parameters.getSupportedFocusModes() != null && _parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) { 
_parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
 };
return "";
}
/** Commits the parameters. */
public String  _vvvvvv0() throws Exception{
_camera.setParameters(_parameters);
return "";
}
/** Starts the preview. */
public String  _vvvvvvvvvvv0() throws Exception{
_camera.startPreview();
return "";
}
}
