package tech.telnerio.mesh.mpc;

/**
 * The inspector of an invocation.
 */
public interface Inspector {
}
