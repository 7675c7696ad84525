/*
 * Registers the app's generated mapper as the mapper that DataBindingUtil consults for the app's
 * layouts.
 */
package androidx.databinding;

/**
 * The mapper DataBindingUtil looks up by this name: the app's own mapper (which names the base
 * adapters mapper as its dependency).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Added in the constructor, so it is in place before any binding is looked up.
    addMapper(new com.elmeren.traveler.DataBinderMapperImpl());
  }
}
