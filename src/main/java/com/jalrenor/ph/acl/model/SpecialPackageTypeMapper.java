/*
 * Maps a package type string to PackageType. It first tries the upper-cased string as an enum
 * name, then falls back to lowercase aliases that point several names at one type, such as deb and
 * dsc to DEBIAN. Null, empty and unknown names all return null rather than throwing.
 */
package com.jalrenor.ph.acl.model;

import org.apache.commons.lang3.StringUtils;
import org.artifactory.common.repo.PackageType;

public class SpecialPackageTypeMapper {
    public static final String TERRAFORM_PROVIDER = "terraformprovider";
    public static final String TERRAFORM_MODULE = "terraformmodule";
    public static final String DEB = "deb";
    public static final String DSC = "dsc";
    public static final String HELM_OCI = "helmoci";
    public static final String HELM = "helm";
    public static final String RUBY_GEMS = "rubygems";

    public static final String HF_DATA_SET = "hfdataset";

    public static final String MACHINE_LEARNING_DATA_SET = "machinelearningdataset";

    public static final String RPM = "rpm";

    public static PackageType toPackageType(String type){
        // StringUtils.isEmpty covers both null and "", so neither reaches valueOf.
        if (StringUtils.isEmpty(type))
            return null;

        // Only the fallback switch uses this lowercased copy, so "Deb" or "DEB" matches the
        // lowercase constants.
        String packageTypeName = type.toLowerCase();
        PackageType packageType;

        try {
            // valueOf throws IllegalArgumentException for any name that is not an enum constant,
            // and the catch sends that case to the alias switch.
            packageType = PackageType.valueOf(type.toUpperCase());
        } catch (IllegalArgumentException e) {
            // For example, if "TerraformModule" is not an enum name, it becomes "terraformmodule"
            // here and maps to TERRAFORM.
            switch (packageTypeName) {
                case TERRAFORM_PROVIDER:
                case TERRAFORM_MODULE:
                    packageType = PackageType.TERRAFORM;
                    break;
                case DEB:
                case DSC:
                    packageType = PackageType.DEBIAN;
                    break;
                case RUBY_GEMS:
                    packageType = PackageType.GEMS;
                    break;
                case HF_DATA_SET:
                    packageType = PackageType.HUGGINGFACEML;
                    break;
                case MACHINE_LEARNING_DATA_SET:
                    packageType = PackageType.MACHINELEARNING;
                    break;
                case RPM:
                    packageType = PackageType.YUM;
                    break;
                // Unrecognised names give null, so callers must handle null as well as a valid
                // type.
                default:
                    packageType = null;
            }
        }

        return packageType;
    }
}
