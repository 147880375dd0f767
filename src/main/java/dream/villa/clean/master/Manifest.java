package dream.villa.clean.master;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  /**
   * The permission name is the application id plus a fixed suffix.
   */
  public static final class permission {
    /** Permission required to receive messages */
    public static final String C2D_MESSAGE = "dream.villa.clean.master.permission.C2D_MESSAGE";
  }
}
