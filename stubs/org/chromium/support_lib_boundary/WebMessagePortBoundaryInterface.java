// Stand-in for the Chromium webkit boundary WebMessagePort interface (no member is called).
package org.chromium.support_lib_boundary;

public interface WebMessagePortBoundaryInterface {
}
