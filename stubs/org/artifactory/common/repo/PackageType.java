// Stand-in for the host repository manager's package types: only those this library names.
package org.artifactory.common.repo;

public enum PackageType {
    DEBIAN,
    GEMS,
    HELM,
    HELMOCI,
    HUGGINGFACEML,
    MACHINELEARNING,
    NPM,
    TERRAFORM,
    YUM
}
