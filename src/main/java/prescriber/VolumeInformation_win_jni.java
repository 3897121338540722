/*
 * Queries the Windows volume that contains a path once, at construction, and keeps the label, file
 * system name and hexadecimal serial for the getters.
 */
package prescriber;

import com.sun.jna.ptr.LongByReference;

import common.StringFactory;

import java.io.File;
import java.io.IOException;
import java.nio.CharBuffer;

final class VolumeInformation_win_jni extends VolumeInformation {

    private String diskSerial;
    private String diskLabel;
    private String fileSystem;

    public VolumeInformation_win_jni(String path) throws Exception {
        this(new File(path));
    }

    public VolumeInformation_win_jni(File pathFile) throws Exception {
        // Extracting drive name from absolute path - assumes windows...
        String driveName;
        try {
            // The drive root is the first two characters of the canonical path plus the separator,
            // e.g. C:\Data\x gives C:\. This expects a drive-letter path, and an IOException is
            // rethrown unchecked.
            driveName = pathFile.getCanonicalPath().substring(0, 2) + File.separatorChar;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // The native call expects a NUL-terminated wide string, so the three root characters are
        // copied and a 0 is appended.
        char[] lpRootPathName_chars = new char[4];
        for (int i = 0 ; i < 3 ; i++){
            lpRootPathName_chars[i] = driveName.charAt(i);
        }
        lpRootPathName_chars[3] = 0;

        // Both buffer sizes are passed in characters and match the allocated CharBuffers.
        int nVolumeNameSize = 256;
        CharBuffer lpVolumeNameBuffer_char = CharBuffer.allocate(nVolumeNameSize);

        LongByReference lpVolumeSerialNumber = new LongByReference();
        LongByReference lpMaximumComponentLength = new LongByReference();
        LongByReference lpFileSystemFlags = new LongByReference();

        int nFileSystemNameSize = 256;
        CharBuffer lpFileSystemNameBuffer_char = CharBuffer.allocate(nFileSystemNameSize);

        boolean result = MyKernel32.INSTANCE.GetVolumeInformationW(lpRootPathName_chars, lpVolumeNameBuffer_char, nVolumeNameSize, lpVolumeSerialNumber, lpMaximumComponentLength, lpFileSystemFlags, lpFileSystemNameBuffer_char, nFileSystemNameSize);
        if (!result) {
            // Obtain the last error value from the kernel.
            int err = MyKernel32.INSTANCE.GetLastError();
            // GetLastError is read straight after the failed call so that it still reports that
            // call's error, and its code is appended to the message.
            throw new RuntimeException(StringFactory.s_("#$@5#45#@4#95#90#67#6@#$@5#75#70#70#$0#94#69#$0#$09#79#94#$@4#69#70#95#7$#79#99#68#76#69#88#7$#75#94#67#69#68#$@5#$0#88#79#94#95#88#68#79#78#$0#79#88#88#$0#73#69#78#79#$0")+err);
        }

        diskLabel = charString2String(lpVolumeNameBuffer_char);
        fileSystem = charString2String(lpFileSystemNameBuffer_char);
        // The serial is shown as lowercase hex without leading zeros, e.g. 305419896 gives
        // 12345678.
        diskSerial = Long.toHexString(lpVolumeSerialNumber.getValue());
    }

    @Override
    public String getDiskSerial() {
        return diskSerial;
    }

    @Override
    public String getDiskLabel() {
        return diskLabel;
    }

    @Override
    public String getFileSystem() {
        return fileSystem;
    }

    /**
     * Reads the buffer's backing array up to the first NUL or to its end, e.g. A, B, 0, ... gives
     * AB. The heap CharBuffer made by allocate always has such an array.
     */
    private String charString2String(CharBuffer buf) {
        char[] chars = buf.array();
        int i;
        for (i = 0 ; i < chars.length && chars[i] != 0 ; i++);
        return new String(chars, 0, i);
    }

}
