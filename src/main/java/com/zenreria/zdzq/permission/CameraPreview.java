/*
 * Runs a live camera2 preview into a TextureView. start() opens the camera at once if the surface
 * exists; otherwise it waits for onSurfaceTextureAvailable. onOpened stores the device and calls
 * startSession, which builds a preview request targeting the texture's Surface and repeats it once
 * the session is configured. stop() closes the stored session and camera.
 */
package com.zenreria.zdzq.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;
import android.view.TextureView;

import java.util.Collections;

/**
 * Shows the back camera's preview in a TextureView through camera2.
 */
public final class CameraPreview {
    private final Activity activity;
    private final TextureView textureView;
    private CameraDevice camera;
    /**
     * Both fields stay null until the asynchronous callbacks fill them, and stop() resets them to
     * null.
     */
    private CameraCaptureSession session;

    public CameraPreview(Activity activity, TextureView textureView) {
        this.activity = activity;
        this.textureView = textureView;
    }

    public void start() {
        // If the texture is already available, no availability callback will come, so the camera
        // must be opened right away.
        if (textureView.isAvailable()) {
            open();
            return;
        }
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                open();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    /**
     * Camera permission is not checked here; it must be granted before start().
     */
    @SuppressLint("MissingPermission")
    private void open() {
        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        try {
            String backId = null;
            for (String id : manager.getCameraIdList()) {
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                // The first id is always taken, and then each back-facing id replaces it. For ids
                // "0" back and "1" front the result is "0". If no camera faces back the first id
                // is used, and if several do, the last one listed wins.
                if (backId == null || (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK)) {
                    backId = id;
                }
            }
            if (backId == null) {
                return;
            }
            // A null handler delivers these callbacks on the calling thread's looper.
            manager.openCamera(backId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice device) {
                    camera = device;
                    startSession();
                }

                @Override
                public void onDisconnected(CameraDevice device) {
                    device.close();
                }

                @Override
                public void onError(CameraDevice device, int error) {
                    device.close();
                }
            }, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    private void startSession() {
        // The same Surface must be both the request target and a session output, because camera2
        // rejects targets that are not among the session's outputs.
        final Surface surface = new Surface(textureView.getSurfaceTexture());
        try {
            final CaptureRequest.Builder request = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            request.addTarget(surface);
            camera.createCaptureSession(Collections.singletonList(surface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession captureSession) {
                    session = captureSession;
                    try {
                        // The repeating request keeps frames flowing until the session closes; the
                        // nulls mean no per-frame callbacks.
                        session.setRepeatingRequest(request.build(), null, null);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession captureSession) {
                }
            }, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        // The session is closed before the camera, and nulling both fields makes a second stop()
        // do nothing.
        if (session != null) {
            session.close();
            session = null;
        }
        if (camera != null) {
            camera.close();
            camera = null;
        }
    }
}
