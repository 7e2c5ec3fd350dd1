// Stand-in for NeoForge's ExistingFileHelper: would tell which resources already exist; the host generates data with
// no existing resources, so generators check nothing.
package net.neoforged.neoforge.common.data;

public class ExistingFileHelper {
}
