package prescriber;

import common.utils.LicenseUtils;

/**
 * The machine identity that licences are bound to: the volume serial of the drive holding the
 * given path on Windows, the hardware and USB profile on OSX, the network interfaces on Linux.
 */
public class License {

    public String getLicense(String install_dir, boolean osx, boolean linux) throws Exception {
        if (osx) {
            return LicenseUtils.GetMacAddressOSX();
        }
        if (linux) {
            return LicenseUtils.GetLinuxAddressOSX();
        }
        return VolumeInformation.createVolumeInformation(install_dir).getDiskSerial();
    }
}
