/*
 * An empty class that only carries the data binding @BindingBuildInfo annotation.
 */
package app.config;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingInfo {
}
