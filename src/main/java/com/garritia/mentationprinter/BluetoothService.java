/*
 * Holds at most one RFCOMM socket: connect replaces it and write sends through it. A failed
 * connect or write leaves no socket, and isConnected reports that.
 */
package com.garritia.mentationprinter;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

/**
 * The RFCOMM link to the printer.
 */
public final class BluetoothService {
    public static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private BluetoothSocket socket;

    /**
     * Drops any earlier link and connects to the device's serial port; false when that fails.
     */
    public boolean connect(BluetoothDevice device) {
        // Closing first means a failed connect leaves no link rather than the previous one.
        close();
        try {
            BluetoothSocket s = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
            s.connect();
            // Kept only after connect returns, so isConnected is never true for an unconnected
            // socket.
            socket = s;
            return true;
        } catch (IOException | SecurityException e) {
            return false;
        }
    }

    public boolean isConnected() {
        // Tells only whether a socket is held; a drop is noticed at the next failed write.
        return socket != null;
    }

    public boolean isDisconnected() {
        return !isConnected();
    }

    /**
     * Sends the bytes; a failed write drops the link.
     */
    public boolean write(byte[] data) {
        if (socket == null) {
            return false;
        }
        try {
            socket.getOutputStream().write(data);
            socket.getOutputStream().flush();
            return true;
        } catch (IOException e) {
            close();
            return false;
        }
    }

    private void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            // Cleared even when close threw.
            socket = null;
        }
    }
}
