package com.xk72.charles.lib;

import com.google.protobuf.DescriptorProtos.FileDescriptorProto;
import com.google.protobuf.DescriptorProtos.FileDescriptorSet;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.DescriptorValidationException;
import com.google.protobuf.Descriptors.FileDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The files of a Protocol Buffers descriptor set (as protoc --descriptor_set_out --include_imports
 * writes it), built and checked, and the full names of their message types.
 */
public class DescriptorSet {
    private final Set messageTypes = new TreeSet();

    /**
     * Each file's imports must come before it in the set.
     */
    public DescriptorSet(FileDescriptorSet set) throws DescriptorValidationException {
        Map files = new HashMap();
        for (FileDescriptorProto proto : set.getFileList()) {
            List dependencies = new ArrayList();
            for (String name : proto.getDependencyList()) {
                if (files.containsKey(name)) {
                    dependencies.add(files.get(name));
                }
            }
            FileDescriptor file = FileDescriptor.buildFrom(proto, (FileDescriptor[]) dependencies.toArray(new FileDescriptor[0]));
            files.put(proto.getName(), file);
            addMessageTypes(file.getMessageTypes());
        }
    }

    private void addMessageTypes(List descriptors) {
        for (Object o : descriptors) {
            Descriptor descriptor = (Descriptor) o;
            messageTypes.add(descriptor.getFullName());
            addMessageTypes(descriptor.getNestedTypes());
        }
    }

    /**
     * The full names (package.Message, package.Message.Nested) of every message type.
     */
    public Set getMessageTypes() {
        return messageTypes;
    }
}
