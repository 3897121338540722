/*
 * Gives disk volume details (serial, label and file system) for a path through a factory that
 * always returns the win32 JNA-backed subclass. The nested interface binds the wide and ANSI forms
 * of the Win32 GetVolumeInformation call, and the string overload just wraps the path in a File.
 */
package prescriber;

import com.sun.jna.Native;
import com.sun.jna.examples.win32.Kernel32;
import com.sun.jna.ptr.LongByReference;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;

/**
 * Provides information about disk volumes for win32 systems.
 */
public abstract class VolumeInformation {

    interface MyKernel32 extends Kernel32 {

        /**
         * The native binding is created when the interface is first initialized.
         */
        MyKernel32 INSTANCE = Native.loadLibrary(MyKernel32.class);

        /**
         * Fills the caller's buffers with the volume name and file system name, up to the given
         * sizes, and sets the serial, maximum name length and flags; it returns false on failure.
         */
        public boolean GetVolumeInformationW(char[] lpRootPathName, CharBuffer lpVolumeNameBuffer, int nVolumeNameSize,
                LongByReference lpVolumeSerialNumber, LongByReference lpMaximumComponentLength, LongByReference lpFileSystemFlags,
                CharBuffer lpFileSystemNameBuffer, int nFileSystemNameSize);

        public boolean GetVolumeInformationA(String lpRootPathName, ByteBuffer lpVolumeNameBuffer, int nVolumeNameSize,
                LongByReference lpVolumeSerialNumber, LongByReference lpMaximumComponentLength, LongByReference lpFileSystemFlags,
                ByteBuffer lpFileSystemNameBuffer, int nFileSystemNameSize);

    }

    public static VolumeInformation createVolumeInformation(String path) throws Exception {
        File pathFile = new File(path);
        return createVolumeInformation(pathFile);
    }

    public static VolumeInformation createVolumeInformation(File pathFile) throws Exception {
        return new VolumeInformation_win_jni(pathFile);
    }

    public abstract String getDiskSerial();

    public abstract String getDiskLabel();

    public abstract String getFileSystem();

}
