package com.dalnovel.flashlight.util;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Provides flash light management
 */
@SuppressWarnings("deprecation")
public class TorchController {

    /**
     * Main camera property
     */
    public static Camera camera;
    /**
     * Both sets are taken from the camera once; each switch sets its flash mode again, since a
     * camera may hand out one shared set.
     */
    Camera.Parameters offParams, torchParams;
    SurfaceHolder surfaceHolder;

    /**
     * Check if the torch is ready to use
     */
    boolean ready = false;



    /**
     * C'tor which tries to open camera, if it is unable,
     * then ready is false.
     */
    public TorchController(SurfaceView flashView, SurfaceHolder.Callback flashCallback) {
        Log.i("Flash", "constructor");

        // Frees a camera held by an earlier instance, since the field is static.
        releaseCamera();

        try {
            flashView.getHolder().addCallback(flashCallback);
            camera = Camera.open();

        } catch(Throwable e) {
            e.printStackTrace();
        }

        if (camera != null) {

            try {
                // surfaceHolder is still null here; the real display is set in onSurfaceCreated.
                camera.setPreviewDisplay(surfaceHolder);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try{
                torchParams = camera.getParameters();
                torchParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                offParams = camera.getParameters();
                offParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

                // Stays false if reading the parameters fails; the torch methods check camera, not
                // ready.
                ready = true;
            }
            catch (RuntimeException exception){

            }
        }


    }

   /**
    * Check if flash light is busy
    * @return Busy state, true if the light is being used, false otherwise
    */
    public static boolean isCameraBusy() {
        // Tests by opening the camera, which fails while another client holds it, and releases it
        // at once if the open works.
        Camera cam = null;
        try{
            cam = Camera.open();
        }
        catch(RuntimeException e){
            return true; // cannot open!
        }

        finally {
            if (cam!=null)
                cam.release();
        }

        return false;
    }

    /**
     * Turns on the flash light
     */
    public void turnOnTorch(){

        try{
            if (camera != null) {
                torchParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(torchParams);
                // A preview is restarted because some devices apply the flash mode only while the
                // preview runs.
                camera.startPreview();
            }
        }
        catch(RuntimeException e){

        }
    }

    /**
     * Surface event change on creation
     */
    public void onSurfaceCreated(SurfaceHolder holder){

        Log.i("Flash", "surfaceCreated");

        surfaceHolder = holder;

        try {
            // Throws NullPointerException, caught below, if the camera could not be opened.
            camera.setPreviewDisplay(surfaceHolder);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Validates whether exists a torch on the device
     * @param context The activity context
     * @return True if flash exist, false otherwise
     */
    public boolean hasFlash(Context context){
        System.out.println("Entre aqui 1");

        if (camera == null) {
            return false;
        }
        System.out.println("Entre aqui 2");

        try {
            Camera.Parameters parameters = camera.getParameters();
            // A null flash mode means the camera has no flash unit.
            if (parameters.getFlashMode() == null) {
                System.out.println("Entre aqui 3");

                return false;
            }
        }
        catch(RuntimeException r){
            System.out.println("Entre aqui 4");
            return false;
        }

        return true;
    }

    /**
     * Turns off the flash light
     */
    public void turnOffTorch(){

        try {
            if (camera != null) {
                offParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(offParams);
                camera.startPreview();
            }
        } catch(RuntimeException e){}
    }

    /**
     * Surface event change on change
     */
    public void onSurfaceChanged(){
        Log.i("Flash", "surfaceChanged");
    }



    /**
     * Surface event change on destroy
     */
    public void onSurfaceDestroyed(){
        Log.i("Flash", "surfaceDestroyed");
    }

    /**
     * Releases the camera when it is held
     */
    public void releaseCamera(){

        Log.i("Flash", "freeCam");

        // Only releases when a new open fails, meaning the camera is held, by this class or by
        // another client.
        if (isCameraBusy() && camera != null){

            try {

                camera.stopPreview();
                surfaceHolder = null;
                camera.release();

            } catch (Exception e) {
                // Ignore
            }

            camera = null;

        }

    }


}
