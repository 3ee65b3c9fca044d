package com.dorsavan.limausa;

/**
 * Use this class as an anchor to trigger Android Data Binding code generation.
 */
public class DataBindingTriggerClass {
}
